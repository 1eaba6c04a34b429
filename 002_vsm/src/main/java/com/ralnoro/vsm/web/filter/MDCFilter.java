/*
 * Tags each request's logging context with the current user, when known, and a new random
 * transaction id, and removes both after the chain returns or throws.
 */
package com.ralnoro.vsm.web.filter;

import com.ralnoro.vsm.util.UserUtils;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.MDC;

public class MDCFilter implements Filter {
	public void init(FilterConfig filterConfig) throws ServletException { }

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
					  throws IOException, ServletException {
		String userName = UserUtils.getCurrentUser();
		// Put only when known; the finally block mirrors this check.
		if (userName != null) {
			MDC.put("userName", userName);
		}
		
		String vsdTransactionId = generateUniqueId();
		MDC.put("vsdTransactionId", vsdTransactionId);

		try {
			chain.doFilter(req, resp);
		}
		finally {				
			// MDC values are per thread, so without this cleanup a pooled thread would carry them
			// into its next request.
			if (userName != null) {
			    MDC.remove("userName");
			}

			if (vsdTransactionId != null) {
			    MDC.remove("vsdTransactionId");
			}
		}
	}

	private String generateUniqueId() {		
		return UUID.randomUUID().toString(); 
	}

	public void destroy() { }
}
