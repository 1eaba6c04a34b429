/*
 * Checks how the application's parts are connected. A MockMvc with SystemValidationFilter added
 * forwards an unsigned request to the logon directive, while a signed-in request on the shared mvc
 * reaches ScenarioController. A service error for an unknown table becomes a 400 with a localized
 * message. CsrfPreventionService accepts a Referer host on its white list and throws
 * ServletException for any other.
 */
package com.ralnoro.vsm.web;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.handler;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.vsm.csrf.CsrfPreventionService;
import com.ralnoro.vsm.web.filter.SystemValidationFilter;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** The start's wiring: the licence filter, the servlet context behind it, errors and the CSRF host check. */
public class WiringTest extends AbstractControllerTest {

	/**
	 * Injected from the test's application context, so the test checks the configured bean and its
	 * white list.
	 */
	@Autowired
	private CsrfPreventionService csrfPreventionService;

	@Test
	public void licenceFilterForwardsEveryRequestToTheLogon() throws Exception {
		// A separate MockMvc is built with the filter, and the request is sent without signedIn;
		// the filter forwards it instead of letting it reach the controller.
		MockMvcBuilders.webAppContextSetup(context).addFilters(new SystemValidationFilter()).build()
				.perform(get("/win"))
				.andExpect(forwardedUrl("/Director?_directive=VisualAnalyticsHubLogon"));
	}

	@Test
	public void requestBehindTheLicenceFilterReachesScenarioController() throws Exception {
		mvc.perform(signedIn(get("/win")))
				.andExpect(status().isOk())
				.andExpect(handler().handlerType(ScenarioController.class));
	}

	@Test
	public void serviceErrorAnswers400WithLocalizedMessage() throws Exception {
		// The path is sent as application/text, as /table expects, and the message quotes it
		// unchanged.
		mvc.perform(signedIn(post("/table")).contentType(org.springframework.http.MediaType.parseMediaType("application/text"))
				.content("/Shared Data/Sales/NO_SUCH_TABLE(Table)"))
				.andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.message").value("The table /Shared Data/Sales/NO_SUCH_TABLE(Table) was not found."));
	}

	@Test
	public void csrfCheckAcceptsWhitelistedHostAndRefusesAnother() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Both requests use the same server name, so only the Referer host, localhost here,
		// decides the outcome.
		request.setServerName("app.internal");
		request.addHeader("Referer", "http://localhost:8080/page");
		assertTrue(csrfPreventionService.isValidRequest(request));

		MockHttpServletRequest forged = new MockHttpServletRequest();
		forged.setServerName("app.internal");
		forged.addHeader("Referer", "http://elsewhere.example/page");
		// A refusal is thrown as ServletException rather than returned as false; fail() catches a
		// call that returns normally.
		try {
			csrfPreventionService.isValidRequest(forged);
			fail("a referer from a host outside the white list must be refused");
		} catch (ServletException expected) {
		}
	}
}
