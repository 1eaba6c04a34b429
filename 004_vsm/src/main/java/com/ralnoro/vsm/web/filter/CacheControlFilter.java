package com.ralnoro.vsm.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>A filter to provide control over cache behavior for static and dynamic
 * resources.</p>
 * 
 * <p>There's nothing very fancy here.  It simply sets the cache control
 * HTTP header on responses.  Extensions should be altered to test for
 * static vs. dynamic resources.</p>
 */
public class CacheControlFilter implements Filter {

  /**
   * Filter settings come only from init parameters; any parameter left unset stays null.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(CacheControlFilter.class);

  private static final String PRAGMA = "Pragma";
  private static final String CACHE_CONTROL = "Cache-Control";
  private static final String EXPIRES = "Expires";
  
  private boolean enabled;
  private String staticResourceCacheControl;
  private String dynamicResourceCacheControl;
  private String exportCacheControl;

  public void destroy() {}

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    if (enabled) {
      HttpServletRequest req = (HttpServletRequest) request;
      HttpServletResponse res = (HttpServletResponse) response;
      
      // Determine whether it's a dynamic resource
      String path = req.getServletPath();
      // A path counts as dynamic if it is under /action or names a JSP; every other path is
      // treated as static.
      boolean dynamicResource = path.startsWith("/action") || path.endsWith(".jsp");
      
      // Set appropriate cache control and pragma HTTP headers (dynamic --> no, static --> yes)
      String cacheControlValue = dynamicResource ? dynamicResourceCacheControl : staticResourceCacheControl;
      // This header is set before the chain runs, so anything further down the chain may still
      // overwrite it.
      res.setHeader(CACHE_CONTROL, cacheControlValue);
      if(dynamicResource) {
          res.setHeader(PRAGMA, "no-cache");
          res.setHeader(EXPIRES, "-1");
      }
      
      
      // proceed with the rest of the filters, and get altered response if export
      chain.doFilter(request, (dynamicResource ? new CacheControlResponse(res, exportCacheControl) : response));
    } else {
      // When the filter is disabled the request and response pass through untouched.
      chain.doFilter(request, response);
    }
  }

  public void init(FilterConfig config) throws ServletException {
    // The filter is always enabled once init runs; no parameter can switch it off.
    enabled = true;
   
    String value = config.getInitParameter("dynamicResourceCacheControl");
    if (value != null) {
      dynamicResourceCacheControl = value;
    }
    
    value = config.getInitParameter("staticResourceCacheControl");
    if (value != null) {
      staticResourceCacheControl = value;
    }
    
    value = config.getInitParameter("exportCacheControl");
    if (value != null) {
      exportCacheControl = value;
    }
    
    // The guard avoids building the log strings when debug logging is off.
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Cache-control filter enabled:  " + enabled);
      LOGGER.debug("Cache-control for dynamic resources:  " + dynamicResourceCacheControl);
      LOGGER.debug("Cache-control for static resources:  " + staticResourceCacheControl);
      LOGGER.debug("Cache-control for exports:  " + exportCacheControl);
    }
  }
  
  /**
   * Response wrapper class to properly cache based on response headers
   * 
   * Whenever a Content-Disposition header is set, the cache control header
   * is replaced with the export value and the pragma header is set to private.
   *
   */
  private static class CacheControlResponse extends HttpServletResponseWrapper{

      /**
       * A reference to the wrapped response is kept so headers can go straight to it, skipping
       * this override.
       */
      private HttpServletResponse _response;
      private String _cacheControlValue;
    
      public CacheControlResponse(HttpServletResponse response, String cacheControlValue) {
          super(response);
          _response = response;
          _cacheControlValue = cacheControlValue;
      }
    
      @Override
      public void setHeader(String name, String value) {
          
          // Header names are compared without regard to case, so "Content-Disposition" and
          // "content-disposition" both trigger the export headers.
          if(name != null && "content-disposition".equals(name.toLowerCase())) {
              //if content disposition is anything that will compel saving
              //stop octet caching from taking place
              _response.setHeader(CACHE_CONTROL, _cacheControlValue);
              // These two headers are written before the disposition header itself, replacing the
              // Cache-Control value set for dynamic resources.
              _response.setHeader(PRAGMA, "private");
          }
          
          // The caller's header is always passed on, whether or not it triggered the export
          // values.
          super.setHeader(name, value);
      }
  }
}
