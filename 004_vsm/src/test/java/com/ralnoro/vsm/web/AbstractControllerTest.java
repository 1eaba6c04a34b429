package com.ralnoro.vsm.web;

import com.ralnoro.vsm.web.filter.CacheControlFilter;
import com.ralnoro.vsm.web.filter.LASRThreadLocalFilter;
import com.ralnoro.vsm.web.filter.LocaleFilterForParsing;
import com.ralnoro.vsm.web.filter.MDCFilter;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate3.support.OpenSessionInViewFilter;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Requests through the program's own Spring contexts and the filters of web.xml that stand behind
 * the licence filter (SystemValidationFilter), which the tests begin behind.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("004_vsm/src/main/webapp")
@ContextHierarchy({
		// The root context is the parent. The autowired context is the api one beneath it.
		@ContextConfiguration(name = "root", locations = "classpath:spring/root-context.xml"),
		@ContextConfiguration(name = "api", locations = "classpath:spring/servlet-context.xml") })
public abstract class AbstractControllerTest {

	@Autowired
	protected WebApplicationContext context;

	protected MockMvc mvc;

	/** The user's session, as the logon layer and the page leave it (jqxLocale is set by the page). */
	protected MockHttpSession session;

	/** The signed-in user, as the container's logon layer hands it to the program. */
	protected static final String USER = "demo";

	@Before
	public void setUpMvc() throws Exception {
		// LASRClientFactory finds the root context the way the container's ContextLoaderListener leaves it.
		if (ContextLoader.getCurrentWebApplicationContext() == null) {
			// The registration outlives a single test, so it is made only by the first test that
			// finds none.
			new ContextLoader((WebApplicationContext) context.getParent()).initWebApplicationContext(new MockServletContext());
		}
		// Each filter is initialised by hand, under the name it carries in web.xml.
		MockFilterConfig osivConfig = new MockFilterConfig(context.getServletContext(), "openSessionInViewFilter");
		OpenSessionInViewFilter osiv = new OpenSessionInViewFilter();
		osiv.init(osivConfig);
		MockFilterConfig cacheConfig = new MockFilterConfig(context.getServletContext(), "cacheControlFilter");
		// The init parameter CacheControlFilter reads for static resources.
		cacheConfig.addInitParameter("staticResourceCacheControl", "no-cache");
		Filter cache = new CacheControlFilter();
		cache.init(cacheConfig);
		// The filters run in the order given, ahead of the DispatcherServlet.
		mvc = MockMvcBuilders.webAppContextSetup(context)
				.addFilters(new MDCFilter(), new LocaleFilterForParsing(), cache, osiv, new LASRThreadLocalFilter())
				.build();
		session = new MockHttpSession(context.getServletContext());
		// The page's form of the locale, with a hyphen.
		session.setAttribute("jqxLocale", "en-US");
	}

	/** A request of the signed-in user in the test's session. */
	protected MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder request) {
		// Every request joins the test's session and carries USER as its remote user.
		return request.session(session).with(new RequestPostProcessor() {
			public MockHttpServletRequest postProcessRequest(MockHttpServletRequest r) {
				r.setRemoteUser(USER);
				return r;
			}
		});
	}
}
