/*
 * Lets a request through only when the session is both licensed and authorized for the
 * application, caching each positive result as a Boolean session attribute. When either attribute
 * is missing, it locks the session, asks the Spring bean "systemValidationService" whether the
 * application named by the context parameter "application-name" is licensed, and asks the user
 * context under "sasUserContext_s" whether the user holds "CreateScenario". An authorized user
 * also gets a "VAEAuthorized" flag from the parent component's "CreateExploration" grant.
 * Otherwise the request is forwarded to the logon directive and the session is invalidated.
 */
package com.ralnoro.vsm.web.filter;

import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.vsm.util.UserUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SystemValidationFilter implements Filter {

    private final static Logger LOGGER = LoggerFactory.getLogger(SystemValidationFilter.class);

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
	    throws IOException, ServletException {

	HttpServletRequest request = (HttpServletRequest) req;
	if (LOGGER.isDebugEnabled()) {
	    // Log IP address and URL
	    String ipAddress = request.getRemoteAddr();
	    LOGGER.debug("IP: " + ipAddress);
	    String url = ((HttpServletRequest) req).getRequestURL().toString();
	    LOGGER.debug("URL: " + url);
	}

	// check the validity of the request
	HttpSession session = ((HttpServletRequest) req).getSession(true);
	ServletContext application = session.getServletContext();

	// Both flags start false, so an exception caught below keeps only what was set before it: a
	// failure in the license or CreateScenario lookup denies the request, while one in the later
	// exploration lookup does not.
	boolean authorized = false;
	boolean licensed = false;

	// look for session attributes
	Object authObj = session.getAttribute("VSDAuthorized");
	Object licObj = session.getAttribute("VSDLicensed");
	// Both attributes are only ever stored as true, so finding both means the session already
	// passed; if just one is present, the whole check runs again.
	if (authObj != null && licObj != null) {
	    authorized = ((Boolean) authObj).booleanValue();
	    licensed = ((Boolean) licObj).booleanValue();
	} else {
	    // make sure no other access attempts can check since we're in the middle of initializing
	    synchronized (session) {
		try {
		    UserContextInterface userContext = (UserContextInterface) session
			    .getAttribute("sasUserContext_s");

		    // check SAS license
		    String swName = application.getInitParameter("application-name");
		    // get Spring context
		    WebApplicationContext context = WebApplicationContextUtils
			    .getWebApplicationContext(application);
		    SystemValidationServiceInterface systemValidationService = (SystemValidationServiceInterface) context
			    .getBean("systemValidationService");
		    // Only a true result is cached; a false one is not stored and leads to the logon
		    // forward below.
		    licensed = systemValidationService.check(swName);
		    if (licensed) {
			// set a session attribute
			session.setAttribute("VSDLicensed", licensed);
		    } else {
			LOGGER.debug("Software not licensed:");
		    }

		    // check user authorization for this application
		    Map<String, ApplicationAuthorization> capabilities = userContext
			    .getGrantedApplicationActions(new String[] { swName });
		    // Authorization means the granted-actions map for the application name has the key
		    // "CreateScenario".
		    authorized = capabilities.containsKey("CreateScenario");
		    if (authorized) {
			session.setAttribute("VSDAuthorized", authorized);
			// check authorization for VA Exploration
			ServerInterface authServer = userContext.getAuthServer();
			com.ralnoro.services.information.Filter filter = new com.ralnoro.services.information.Filter(
				"Name", 0, swName);
			filter.setType("SoftwareComponent");
			filter.addProtocol("omi");

			// The first search hit is taken as the component; the first implemented object of its
			// repository entity is resolved through the repository into the parent component,
			// whose name is used for the exploration grant.
			List<MetadataInterface> searchResults = authServer.search(filter);
			SoftwareComponentInterface app = (SoftwareComponentInterface) searchResults
				.get(0);

			app.getRepository();
			SoftwareComponent appRepo = (SoftwareComponent) app.getRepositoryEntity();
			List<?> members = appRepo.getImplementedObjects();
			SoftwareComponentInterface parentApp = (SoftwareComponentInterface) app
				.getRepository().factoryProcess(members.get(0));
			capabilities = userContext
				.getGrantedApplicationActions(new String[] { parentApp.getName() });
			session.setAttribute("VAEAuthorized",
				capabilities.containsKey("CreateExploration"));
		    } else {
			LOGGER.debug(UserUtils.getCurrentUser()
				+ ": is not authorized for this application");
		    }
		} catch (Exception e) {
		    // Any failure is only logged, and the flags keep the values reached so far, which then
		    // decide the branch below.
		    LOGGER.error(e.getLocalizedMessage());
		}
	    }
	}
	if (licensed && authorized) {
	    chain.doFilter(req, res);
	} else {
	    // forward to the logon directive and end the session
	    application
		    .getRequestDispatcher("/Director?_directive=VisualAnalyticsHubLogon")
		    .forward(request, res);
	    // Invalidated after the forward, so the user's next request starts with no cached flags
	    // and repeats the full check.
	    session.invalidate();
	    return;
	}
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
    }

    @Override
    public void destroy() {
    }

}
