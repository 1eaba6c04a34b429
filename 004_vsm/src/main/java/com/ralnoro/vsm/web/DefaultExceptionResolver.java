/*
 * Spring exception resolver with the highest precedence that turns any exception raised by a
 * request handler into an HTTP 400 response with a JSON body. After injection, afterPropertiesSet
 * picks a JSON-capable message converter from the RequestMappingHandlerAdapter; resolveException
 * needs it to write. resolveException chooses a localised message through the overloaded
 * getMessage methods according to the exception's type. It also decides whether to log the stack
 * trace, include it and show the message, and writes all of this as an ExceptionHandlerMessage.
 */
package com.ralnoro.vsm.web;

import com.ralnoro.vsm.esp.ESPServiceException;
import com.ralnoro.vsm.i18n.RB;
import com.ralnoro.vsm.lasr.DistinctValuesCountLookupException;
import com.ralnoro.vsm.lasr.DistinctValuesLookupException;
import com.ralnoro.vsm.lasr.TableNotAvailableException;
import com.ralnoro.vsm.service.ColumnDependencyException;
import com.ralnoro.vsm.service.DeploymentServiceException;
import com.ralnoro.vsm.service.DimensionException;
import com.ralnoro.vsm.service.DuplicateNameException;
import com.ralnoro.vsm.service.ExportImportException;
import com.ralnoro.vsm.service.InvalidTransactionKeyException;
import com.ralnoro.vsm.service.OptimisticLockException;
import com.ralnoro.vsm.service.OutputColumnDependencyException;
import com.ralnoro.vsm.service.PartitionKeyMissingException;
import com.ralnoro.vsm.service.TableNotFoundException;
import com.ralnoro.vsm.service.WindowDeleteDependencyException;
import com.ralnoro.vsm.util.Util;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

@Component
public class DefaultExceptionResolver implements InitializingBean, HandlerExceptionResolver, Ordered {
    /**
     * Resource key used for unrecognised exceptions and for typed exceptions that carry no message
     * key of their own.
     */
    private static final String GENERIC_EXCEPTION_KEY = "ExceptionHandler.genericException.txt";

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultExceptionResolver.class);

    /**
     * A converter matches only if it lists this exact media type. MediaType equality compares
     * parameters too, so plain "application/json" without the charset does not match.
     */
    private static final MediaType JSON_MEDIA_TYPE = new MediaType("application", "json", Charset.forName("UTF-8"));

    // Will be set to true if resource "com/ralnoro/vsm/stacktrace.debug" exists on the classpath.
    private static boolean DEFAULT_INCLUDE_STACKTRACE = false;
    /**
     * Logging is on by default. Only the InvalidTransactionKeyException branch turns it off for a
     * single call.
     */
    private static boolean DEFAULT_LOG_STACKTRACE = true;
    static {
        // The contents of the resource are never read; only its presence matters. The check runs
        // once when the class loads.
        InputStream inputStream = DefaultExceptionResolver.class.getClassLoader().getResourceAsStream("com/ralnoro/vsm/stacktrace.debug");
        if (inputStream != null)
            DEFAULT_INCLUDE_STACKTRACE = true;
    }

    /**
     * Stays null until afterPropertiesSet runs. resolveException relies on it being set.
     */
    private HttpMessageConverter<Object> messageConverter;

    /**
     * Used only by afterPropertiesSet to look up the message converters.
     */
    @Autowired
    private RequestMappingHandlerAdapter adapter;

    @SuppressWarnings("unchecked")
    public void setAnnotationMethodHandlerAdapter(RequestMappingHandlerAdapter requestMappingHandlerAdapter) {
        // Scans the converters in the adapter's order and takes the first match. If none matches,
        // it throws, which fails bean initialisation.
        for (HttpMessageConverter<?> messageConverter : requestMappingHandlerAdapter.getMessageConverters()) {
            if (messageConverter.getSupportedMediaTypes().contains(JSON_MEDIA_TYPE)) {
                this.messageConverter = (HttpMessageConverter<Object>) messageConverter;
                break;
            }
        }

        if (this.messageConverter == null) {
            throw new IllegalStateException("No message converter supports "+JSON_MEDIA_TYPE);
        }
    }
    
    /**
     * Returns an empty ModelAndView, which tells Spring the exception is handled and needs no
     * view. Because of this, resolvers of lower precedence never see it. It returns null only if
     * writing fails, which leaves the exception to other resolvers.
     */
    @Override
    public ModelAndView resolveException(HttpServletRequest request,
            HttpServletResponse response, Object handler, Exception t) {

        // InvalidTransactionKeyException is not shown to the user and its stack trace is not logged
        boolean showMessage= true; 
        boolean logStacktrace = DEFAULT_LOG_STACKTRACE;
        
        Locale locale = request.getLocale();
        // The generic message is the fallback and is replaced when a typed branch below matches.
        String message = RB.get(GENERIC_EXCEPTION_KEY, locale);
        boolean includeStackTrace = false;
        
        // The first matching instanceof wins. If one listed type extends another, the subtype must
        // stay above its parent to get its own message.
        if (t instanceof OptimisticLockException) {
            message = getMessage((OptimisticLockException)t, locale);
        } else if (t instanceof TableNotFoundException) {
            message = getMessage((TableNotFoundException)t, locale);
        } else if (t instanceof TableNotAvailableException) {
            message = getMessage((TableNotAvailableException)t, locale);
        } else if (t instanceof DistinctValuesCountLookupException) {
            message = getMessage((DistinctValuesCountLookupException)t, locale);
        } else if (t instanceof DistinctValuesLookupException) {
            message = getMessage((DistinctValuesLookupException)t, locale);
        } else if (t instanceof DuplicateNameException) {
            message = getMessage((DuplicateNameException)t, locale);
        } else if (t instanceof WindowDeleteDependencyException) {
            message = getMessage((WindowDeleteDependencyException)t, locale);
        } else if (t instanceof ColumnDependencyException) {
            message = getMessage((ColumnDependencyException)t, locale);
        } else if (t instanceof OutputColumnDependencyException) {
            message = getMessage((OutputColumnDependencyException)t, locale);           
        } else if (t instanceof ExportImportException) {
            message = getMessage((ExportImportException)t, locale);
        } else if (t instanceof ESPServiceException) {
            message = getMessage((ESPServiceException)t, locale);
        } else if (t instanceof InvalidTransactionKeyException) {
            // The message is still built but is marked as not shown, and the stack trace is not
            // logged.
            message = getMessage((InvalidTransactionKeyException)t, locale);
        	showMessage = false;
        	logStacktrace = false;
        } else if (t instanceof DeploymentServiceException) {
            message = getMessage((DeploymentServiceException)t, locale);
        } else if (t instanceof PartitionKeyMissingException) {
            message = getMessage((PartitionKeyMissingException)t, locale);
        } else if (t instanceof DimensionException) {
            message = getMessage((DimensionException)t, locale);
        } else {
            // Only unrecognised exceptions may carry a stack trace in the body, and only when the
            // debug resource was found at class load.
            includeStackTrace = DEFAULT_INCLUDE_STACKTRACE;
        }

        if (logStacktrace) {
        	LOGGER.error(t.getMessage(), t);
        }
        
        // The response status is fixed at BAD_REQUEST. getShowStackTrace supplies the
        // development-mode flag alongside the includeStackTrace decision.
        Object body = new ExceptionHandlerMessage(message, includeStackTrace, t, HttpStatus.BAD_REQUEST, getShowStackTrace(), showMessage);
        
        // Now write the message to the response
        response.setStatus(HttpStatus.BAD_REQUEST.value());
        response.setContentType("application/json");
        try {
            // The converter writes the JSON body through a Spring wrapper around the servlet
            // response.
            messageConverter.write(body, JSON_MEDIA_TYPE, new ServletServerHttpResponse(response));
        } catch (Exception e) {
            LOGGER.error("Default exception resolver could not write message to response", e);
            return null;
        }
        return new ModelAndView();     
    }    

    private String getMessage(DuplicateNameException t,
            Locale locale) {
        return RB.get("ExceptionHandler.duplicateObjectName.fmt.txt", locale,
                t.getObjectType(),
                t.getObjectName());
    }

    private String getMessage(TableNotAvailableException t,
            Locale locale) {
        // Temporary tables use a separate key, and both branches pass the table name.
        if(t.isTempTable()){
            return RB.get("ExceptionHandler.tempTableNotFound.txt", locale,
                    t.getTableName());
        }
        return RB.get("ExceptionHandler.inputTableNotAvailable.fmt.txt", locale,
                t.getTableName());
    }
    
    private String getMessage(
            DistinctValuesCountLookupException t,
            Locale locale) {
        return RB.get("ExceptionHandler.distinctValuesCountLookupException.fmt.txt", locale,
                t.getColumnName(),
                t.getWindowNameOrId());
    }
    
    private String getMessage(DistinctValuesLookupException t,
            Locale locale) {
        return RB.get("ExceptionHandler.distinctValuesLookupException.fmt.txt", locale,
                t.getColumnName(),
                t.getWindowNameOrId());
    }
    
    private String getMessage(TableNotFoundException t, Locale locale) {
        return RB.get("ExceptionHandler.inputTableNotFound.fmt.txt", locale,
                t.getSearchID());
    }
    
    private String getMessage(OptimisticLockException t, Locale locale) {
        return RB.get("ExceptionHandler.optimisticLockException.fmt.txt", locale,
                t.getLockedObjectType());

    }
    
    private String getMessage(WindowDeleteDependencyException t, Locale locale) {
        // The window names are joined with a comma and a space, so ["A", "B"] becomes "A, B".
        return RB.get("ExceptionHandler.windowDeleteDependency.fmt.txt", locale,
                StringUtils.join(t.getWindowNames(), ", "));
    }

    private String getMessage(ColumnDependencyException t, Locale locale) {
        // Here the window names are passed as-is, not joined as in the window-delete message.
        return RB.get("ExceptionHandler.columnDependency.fmt.txt", locale,
                t.getColumn().getName(),
                t.getWindowNames());
    }

    private String getMessage(OutputColumnDependencyException t, Locale locale) {
        return RB.get("ExceptionHandler.outputColumnDependency.fmt.txt", locale,
                t.getScenarioName(),
                t.getOutputColumnName());
    }

	private String getMessage(ExportImportException t, Locale locale){

		// The exception's error key is itself the resource key. Two keys get special arguments:
		// duplicate names get the name plus the list of duplicates, and a missing table gets the
		// table name. Every other key gets only the name.
		if (t.getErrKey().equals("ExceptionHandler.exportImportException.duplicateNames.fmt.txt")) {
			return RB.get(t.getErrKey(), locale,
					t.getName(),
					t.getDuplicateNamesString());
		}

		if (t.getErrKey().equals("ExceptionHandler.exportImportException.OMRMissingTable.fmt.txt")){
			return RB.get(t.getErrKey(), locale,
					t.getMissingTableName());
		}

		return RB.get(t.getErrKey(), locale,
				t.getName());

	}

	private String getMessage(DimensionException t, Locale locale){  
        // The error key is resolved with no format arguments.
        return RB.get(t.getErrKey(), locale);
    }
    
    private String getMessage(ESPServiceException t, Locale locale) {
        // With a key and a non-empty parameter array, each array element fills one placeholder;
        // the cast passes the array as the varargs itself. With a key and no parameters, the key
        // is used alone. A null key gives the generic message.
        String msgKey = t.getMsgKey();
        if (null != msgKey) {
            if (!Util.isNullOrEmpty(t.getMsgParam())) {
                return RB.get(msgKey, locale, (Object[]) t.getMsgParam());
            } else {
                return RB.get(msgKey, locale);
            }
        } else {
            return RB.get(GENERIC_EXCEPTION_KEY, locale);
        }
    }    
    
    private String getMessage(InvalidTransactionKeyException t, Locale locale) {
        // Same key and parameter resolution as the ESPServiceException overload.
        String msgKey = t.getMsgKey();
        if (null != msgKey) {
            if (!Util.isNullOrEmpty(t.getMsgParam())) {
                return RB.get(msgKey, locale, (Object[]) t.getMsgParam());
            } else {
                return RB.get(msgKey, locale);
            }
        } else {
            return RB.get(GENERIC_EXCEPTION_KEY, locale);
        }
    }

    private String getMessage(DeploymentServiceException t, Locale locale) {
        // Same key and parameter resolution as the ESPServiceException overload.
        String msgKey = t.getMsgKey();
        if (null != msgKey) {
            if (!Util.isNullOrEmpty(t.getMsgParam())) {
                return RB.get(msgKey, locale, (Object[]) t.getMsgParam());
            } else {
                return RB.get(msgKey, locale);
            }
        } else {
            return RB.get(GENERIC_EXCEPTION_KEY, locale);
        }
    }
    
    private String getMessage(PartitionKeyMissingException t, Locale locale) {
            // Fixed key with no arguments.
            return RB.get("ExceptionHandler.partitionKeyMissing.txt", locale);
    }    
   
    @Override
    public int getOrder() {
        // Highest precedence puts this resolver ahead of Spring's default resolvers, so it handles
        // every exception first.
        return Ordered.HIGHEST_PRECEDENCE;
    }

    
    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs after field injection, so the adapter is already set when the converter is chosen.
        setAnnotationMethodHandlerAdapter(adapter);
    }

	public boolean getShowStackTrace() {
		// Reads a system property on each call, defaulting to false, so a change to it takes
		// effect on the next error without a restart.
		return Boolean.parseBoolean(System.getProperty("sas.development.mode", "false"));
	}


}
