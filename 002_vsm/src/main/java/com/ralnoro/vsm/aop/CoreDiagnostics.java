/*
 * Times each intercepted call and passes the millis, result and any throwable to logIt once the
 * call returns or throws.
 */
package com.ralnoro.vsm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging for core methods
 */
public class CoreDiagnostics extends BaseDiagnostics
{
/**
 * Debug must be enabled on this logger for any output.
 */
    private static final Logger log = LoggerFactory.getLogger(CoreDiagnostics.class);
    
    
    @Override
    public Object performanceLogging(ProceedingJoinPoint joinPoint) throws Throwable {
    	// With debug off the call proceeds with no timing or formatting cost.
    	if (!log.isDebugEnabled()) {
    		return joinPoint.proceed();
    	}
    	Object result = null;
    	long st = 0;
    	long ed = 0;
    	Throwable thrownException = null;
    	try {
	        st = System.currentTimeMillis();
	        result = joinPoint.proceed();
	    } catch (Throwable e) {
	    	thrownException = e;
	    	throw e;
	    } finally {
	        ed = System.currentTimeMillis();
            logIt((ed - st), joinPoint, result, thrownException);
	    }
    	return result;
     }
}
