package com.ralnoro.vsm.csrf;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The Cross-Site Request Forgery Prevention Service
 * 
 */
public interface CsrfPreventionService {

    /**
     * @param request The current HttpServletRequest to validate
     * @return true if the request is a valid request.
     * @throws ServletException if the request is not valid
     */
	boolean isValidRequest(HttpServletRequest request) throws ServletException;
	
}
