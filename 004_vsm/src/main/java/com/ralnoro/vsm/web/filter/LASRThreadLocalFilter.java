package com.ralnoro.vsm.web.filter;

import com.ralnoro.vsm.lasr.LASRClientOperations;
import com.ralnoro.vsm.lasr.LASRClientThreadLocal;
import com.ralnoro.vsm.lasr.LASRInputTableThreadLocal;
import com.ralnoro.vsm.lasr.LASRWindowTableThreadLocal;
import com.ralnoro.vsm.web.util.WebUtils;
import com.ralnoro.vsm.web.util.WindowWorkTable;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet filter that fills the LASR thread locals for the request: an empty map of LASR clients,
 * an empty map of input table end periods, and the session's window work table. All three are
 * removed afterwards, so a pooled thread never carries them into the next request.
 */
public class LASRThreadLocalFilter implements Filter {
	public void init(FilterConfig filterConfig) throws ServletException { }

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
					  throws IOException, ServletException {
		// A non-HTTP request fails here with ClassCastException.
		HttpServletRequest request = (HttpServletRequest) req;
		// New maps for every request, so clients and end periods kept in one request are never
		// seen by the next.
		LASRClientThreadLocal.set(new HashMap<String, LASRClientOperations>());
		LASRInputTableThreadLocal.set(new HashMap<String, Date>());
		// getSession(false) avoids creating a session just to look for the work table.
		if (request.getSession(false) != null) {
			WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
			// Without a work table the thread local stays unset, and get returns null during this
			// request.
			if (windowWorkTable != null) {
				LASRWindowTableThreadLocal.set(windowWorkTable.getTable());
			}
		}

		try {
			chain.doFilter(req, resp);
		}
		finally {
			// The finally block also runs when the chain throws, so the values are removed on the
			// error path too.
			LASRClientThreadLocal.remove();
			LASRInputTableThreadLocal.remove();
			LASRWindowTableThreadLocal.remove();
		}
	}

	public void destroy() { }
}
