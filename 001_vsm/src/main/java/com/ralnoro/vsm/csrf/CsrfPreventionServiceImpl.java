package com.ralnoro.vsm.csrf;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of the CsrfPreventionService
 * 
 * Checks the host of the referer header (or, when it is absent, the origin header) against the server name and the whitelisted hosts.
 *
 */
@Component
public class CsrfPreventionServiceImpl implements CsrfPreventionService {

	
    /**
     * HttpServletRequest.getHeader matches header names case-insensitively, so the exact casing
     * here does not matter.
     */
    public static final String REFERER = "Referer";

    private static final String ORIGIN = "Origin";
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
	/**
	 * Only the one-argument overload reads this field. The three-argument overload can be called
	 * directly with any host list.
	 */
	@Autowired
	private WhitelistedHosts whitelistedHosts;
       
	/**
	 * Determines if the incoming request is valid based on the 
	 * <ul>
	 * 	<li>Referer header string, or the Origin header string when there is no Referer - both are optional.</li>
	 *  <li>Host server name</li>
	 * </ul>
	 * 
	 * @param request The current HttpServletRequest to validate
	 * 
	 * @return true if it's a valid request.
	 * @throws ServletException if the request is not valid
	 */
	@Override
	public boolean isValidRequest(HttpServletRequest request) throws ServletException {
		// Referer takes precedence. Origin is read only when Referer is absent altogether, so a
		// present but empty Referer is still parsed and rejected as malformed.
		String refHeader = request.getHeader(REFERER);	
		if (null == refHeader) {
			refHeader = request.getHeader(ORIGIN);
		}
		String serverName = request.getServerName();
		//There's no referer or origin header to check.  
		if (null == refHeader) {
			// A request with neither header passes without any host comparison.
			return true;
		}
		return isValidRequest(refHeader, serverName, whitelistedHosts.getAllowedHostNames());
	}
	
	/**
	 * Validates the referer header string using the serverName and allowedHostNames.
	 * @param refHeaderStr	referer header
	 * @param serverName	server name
	 * @param allowedHostNames the List of allowed host names
	 * @return true if the referer host is the server name or an allowed host name
	 * @throws ServletException if the referer is malformed or its host is not allowed
	 */
	public boolean isValidRequest(String refHeaderStr, String serverName, List<String> allowedHostNames) throws ServletException {
		try {
			URL refHeader = new URL(refHeaderStr);
			
			String host = refHeader.getHost();
			// The server name match ignores case, but List.contains on the whitelist is
			// case-sensitive. So "Example.com" matches a server name of example.com but not a
			// whitelisted example.com.
			if(null == host) host = "";
	
			//Check to see if there is a match
			if (host.equalsIgnoreCase(serverName) == false && allowedHostNames.contains(host) == false) {
				logger.error("ServletException will be thrown: referer host=\"" + host + "\", "  + " serverName=\"" + serverName + ", allowedHostNames=" + Arrays.toString(allowedHostNames.toArray()));
				throw new ServletException("Invalid request");
			}
		} catch (MalformedURLException e) {
			throw new ServletException(e);
		}
		// Reached only on a match. A mismatch never yields false; it throws.
		return true;
	}
}
