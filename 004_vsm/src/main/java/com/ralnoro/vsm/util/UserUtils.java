package com.ralnoro.vsm.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Gives the name of the user of the current request.
 */
public final class UserUtils {

	private UserUtils() {
	}

	/**
	 * Returns the remote user of the request bound to this thread (see {@link RequestContextHolder}).
	 * 
	 * @return the user name, or null when no request or no authenticated user is bound to this thread
	 */
	public static String getCurrentUser() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Also true when attributes is null, which is the case on a thread with no request bound,
		// and for non-servlet request attributes.
		if (!(attributes instanceof ServletRequestAttributes)) {
			return null;
		}
		HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
		// Null when the container has not authenticated the request.
		return request.getRemoteUser();
	}

}
