/*
 * Copies the locale saved in the session under "jqxLocale" into LocaleHolderForParsing for the
 * duration of one request, so code running on the same thread during the chain can read it through
 * LocaleHolderForParsing.get(), then removes it when the chain returns.
 */
package com.ralnoro.vsm.web.filter;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LocaleFilterForParsing implements Filter {
  public void destroy() {

  }

  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
      throws IOException, ServletException {
    final String ATTRIBUTE_NAME = "jqxLocale";
    try {
      HttpServletRequest request = (HttpServletRequest) req;
      HttpServletResponse response = (HttpServletResponse) resp;
      // Save the locale string to ThreadLocal
      String locStr = (String) request.getSession().getAttribute(ATTRIBUTE_NAME);
      // the locale could be null if it has not been set in the session
      if (null != locStr) {
        // A value such as "en-US" splits into language "en" and country "US", and those two parts
        // build the Locale.
        String[] locParts = locStr.split("-");
        Locale locale = new Locale(locParts[0], locParts[1]);
        LocaleHolderForParsing.set(locale);
      }
      chain.doFilter(request, response);
    } finally {
      // Runs even if the chain throws, so a pooled container thread never carries this request's
      // locale into the next request it serves.
      LocaleHolderForParsing.clear();
    }
  }

  public void init(FilterConfig filterConfig) throws ServletException {

  }

}
