/*
 * Builds one debug line per intercepted call: logIt collects the elapsed time, target class and
 * method name, and pulls in the calling frame, parameter types and argument values only when the
 * shared format refers to them. getExtraInfo adds the HTTP method and path of a RequestMapping,
 * LASR table names when the target is a LASRClientOperations, and the cause message of a thrown
 * exception. Subclasses time the call in performanceLogging and then call logIt. The format is
 * static, so every subclass writes with the same one.
 */
package com.ralnoro.vsm.aop;

import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.messages.ResponseMessage;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.lasr.LASRClientOperations;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Debug logging of method calls intercepted by an AspectJ around advice.
 * 
 * FORMAT:
 *   The output line is built with java.util.Formatter from performanceFormat,
 *   which may reference these arguments:
 *     %1 time in millis, %2 calling stack element, %3 target class,
 *     %4 method name, %5 parameter types, %6 parameter values,
 *     %7 extra dynamic data (request mapping, LASR tables, exception).
 *   The stack, parameter types and parameter values are only computed
 *   when %2, %5 or %6 appear in the format.  It can be set from the
 *   spring bean xml, e.g.
 *   <property name='performanceFormat' value="%1$8d | %3$-40s | %4$-50s | %7$-100s"/>
 */
public abstract class BaseDiagnostics 
{
    /**
     * Lines are written at debug on this logger, so it must be enabled here as well as on the
     * subclass logger that gates the timing.
     */
    private static final Logger log = LoggerFactory.getLogger(BaseDiagnostics.class);
    
/**
 * Format of the debug line, shared by all subclasses.
 */
    private static String performanceFormat = "%1$8d | %2$-50s | %3$-50s | %4$-100s | %7$-100s";

    
    public abstract Object performanceLogging(ProceedingJoinPoint joinPoint) throws Throwable;

    
    protected void logIt(long time, ProceedingJoinPoint joinPoint, Object result) {
    	logIt(time,  joinPoint,  result, null);
    }
    
    protected void logIt(long time, ProceedingJoinPoint joinPoint, Object result, Throwable throwed) {
    	MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
	    StringBuilder logMessage = new StringBuilder();
	    Formatter formatter = new Formatter(logMessage, Locale.US);
	    String klass = joinPoint.getTarget().getClass().getName();
	    // Each optional piece is built only when its argument number appears in the format,
	    // because walking the stack and rendering every argument costs work on each call;
	    // otherwise an empty string fills the slot.
	    String st = this.isShowingStack() ? getStack(): "";
	    String method = methodSignature.getName();
	    String extra = getExtraInfo(joinPoint, method, result, throwed);
	    String parameterTypes = this.isShowingParameterTypes() ? this.createString(methodSignature.getParameterTypes()): "";
	    String parameterValues = this.isShowingParameterValues()? this.createString(joinPoint.getArgs()): "";
	    
	    
	    // Arguments go in the fixed order %1 to %7; with the default format a 12 ms call prints 12
	    // right-aligned in eight columns, then the caller frame, class, method and extra text,
	    // leaving %5 and %6 unused.
	    formatter.format(performanceFormat, time, st, klass, method, parameterTypes, parameterValues, extra);
	    
	    log.debug(logMessage.toString());
    }
    
    // First stack element outside this class that belongs to the application
    private String getStack() {
    	// The loop starts at index 3, skipping the first three frames, the first two being this
    	// method and logIt; it returns the first later frame whose text contains the application
    	// package, or an empty string if none does.
    	StackTraceElement[] ste = new Exception().getStackTrace();
    	for (int i = 3; i < ste.length; i++) {
    		String e = ste[i].toString();
    		if(e.contains("com.ralnoro.vsm.")) {
    			return e;
    		}
    	}
       	return "";
    }
    
    private String createString(Object[] objects) {
    	// Items are joined with ", " and only the comma of the last separator is removed, so ["a",
    	// 5] becomes "a, 5 "; null or empty input gives an empty string.
    	StringBuilder StringBuilder = new StringBuilder("");
    	if (objects != null && objects.length > 0) {
            for (Object object : objects) {
            	StringBuilder.append(object).append(", ");
            }
    	}
    	int index = StringBuilder.lastIndexOf(", ");
    	if(index > -1) {
    		StringBuilder.delete(index, index+1);
    	}
    	// Line separators are turned into spaces so the entry stays on one log line.
    	return StringBuilder.toString().replaceAll(System.getProperty("line.separator"), " ");
    }
    
    private String getExtraInfo(ProceedingJoinPoint joinPoint, String method, Object result, Throwable throwed) {
    	StringBuilder extra = new StringBuilder("");
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method methodObj = methodSignature.getMethod();
        // The first HTTP method and first path are used, so a GET mapped to /x adds "GET /x".
        RequestMapping requestMapping = methodObj.getAnnotation(RequestMapping.class);
        if(requestMapping != null) {
	        RequestMethod[] requestMethods = requestMapping.method();
	        String[] URI = methodObj.getAnnotation(RequestMapping.class).value();
	        if(requestMethods != null && requestMethods.length > 0 && requestMethods[0] != null) {
	        	extra.append(requestMethods[0].name());
	        }
	        if(URI != null && URI.length > 0 && URI != null) {
	        	extra.append(" " + URI[0]);
	        }
        }
        
        // Table details are added only for calls on a LASRClientOperations target; temp table
        // names come from a single ResponseMessage or from each element of an array result.
        if(joinPoint.getTarget() instanceof LASRClientOperations) {
            if(result != null && result instanceof ResponseMessage) {
            	addTempTableName((ResponseMessage)result, extra);
            } else if(result != null && result instanceof ResponseMessage[]) {
            	for(ResponseMessage rm: (ResponseMessage[])result) {
            		addTempTableName(rm, extra);
            	}
            }
            
            TableAndOptions tableAndOptions = new TableAndOptions(joinPoint.getArgs());
            if("removeTable".equals(method)) {
	            if(tableAndOptions.table != null) {
	            	extra.append(" Removing Table " + tableAndOptions.table.getLasrTableName());
	            }
           } else if("promoteTempTable".equals(method)) {
        	    String tempTableName = "";
        	    String permanentTable = "";
        	    if(tableAndOptions.table != null) {
        	    	tempTableName = tableAndOptions.table.getLasrTableName();
        	    }
        	    // Without promote options the text ends with an empty target after "to".
        	    if(tableAndOptions.options != null && tableAndOptions.options instanceof LASRPromoteTempTableOptions) {
        	    	LASRPromoteTempTableOptions  lasrPromoteTempTableOptions = (LASRPromoteTempTableOptions) tableAndOptions.options;
        	    	permanentTable = lasrPromoteTempTableOptions.getTargetName();
        	    }
	            extra.append(" Promote Temp Table " + tempTableName + " to " + permanentTable);
            } else if(tableAndOptions.table != null) {
            	extra.append(" Using Table " + tableAndOptions.table.getLasrTableName());
            }
        }
        
        // Only the cause's message is logged, so an exception without a cause adds nothing.
        if(throwed != null && throwed.getCause() != null) {
	        extra.append(" Exception! " + throwed.getCause().getMessage());
        }
        return extra.toString(); 
    }
    
    private void addTempTableName(ResponseMessage responseMessage, StringBuilder extra) {
    	String[] temps = responseMessage.getTempTableNames();
    	if(temps != null && temps.length > 0) {
            extra.append(" Created Temp Tables");
    		for(String t:temps) {
    			extra.append(" " + t);
    		}
    	}    	
    }
    /**
     * This is a plain substring test on the current format, so any %6, such as %6$s, switches on
     * argument rendering.
     */
    private boolean isShowingParameterValues() {
    	return performanceFormat.indexOf("%6") > -1;
    }
    
    private boolean isShowingParameterTypes() {
    	return performanceFormat.indexOf("%5") > -1;
    }
    
    private boolean isShowingStack() {
    	return performanceFormat.indexOf("%2") > -1;
    }
    
    /**
     * Null or empty values keep the previous format; since the field is static, setting it on one
     * bean changes it for all subclasses.
     */
    public void setPerformanceFormat(String s) {
    	if(StringUtils.isNotEmpty(s)) {
        	performanceFormat = s;
    	}
    }
    
    
    /**
     * When several Tables or several options are passed, the last of each kind wins; null
     * arguments are skipped.
     */
    private class TableAndOptions {
        Table table;
        LASRActionOptions options;
        
        TableAndOptions (Object[] args) {
            if(args != null && args.length > 0) {
            	for(Object o:args) {
            		if(o != null) {
	            		if(o instanceof Table) {
	            			table = (Table) o;
	            		} else if(o instanceof LASRActionOptions) {
	            			options = (LASRActionOptions) o;
	            		}
            		}
            	}
            }
        }
    }
    
}
