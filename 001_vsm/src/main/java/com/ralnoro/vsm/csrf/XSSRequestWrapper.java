package com.ralnoro.vsm.csrf;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * HttpServletRequestWrapper which provides additional functionality.
 * 
 * Provides a defense in-depth double check against cross-site-request-forgery 
 * 
 */
public class XSSRequestWrapper extends HttpServletRequestWrapper {

	/**
	 * Wraps the servletRequest and validates it with the csrfPreventionService
	 * 
	 * @param servletRequest		Servlet Request
	 * @param csrfPreventionService	csrfPreventionService to be used
	 * 
	 * @throws ServletException if the request is not valid
	 */
    public XSSRequestWrapper(HttpServletRequest servletRequest, CsrfPreventionService csrfPreventionService) throws ServletException {
        // The check runs once, at construction. A rejected request surfaces as the
        // ServletException thrown by the service, so no wrapper is created.
        super(servletRequest);

        // Defense in depth
        csrfPreventionService.isValidRequest(servletRequest);
    }
}
