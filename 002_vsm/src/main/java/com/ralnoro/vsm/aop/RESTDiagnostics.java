/*
 * Around advice on public methods of web classes whose names end in Controller, writing one line
 * before the call and one after it.
 */
package com.ralnoro.vsm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging of Spring REST Controller com.ralnoro.vsm.web.*Controller 
 */
@Aspect
public class RESTDiagnostics extends BaseDiagnostics
{
/**
 * Debug must be enabled on this logger for any output.
 */
    private static final Logger log = LoggerFactory.getLogger(RESTDiagnostics.class);

    
    @Override
    @Around("execution(public * com.ralnoro.vsm.web.*Controller.*(..))")
    public Object performanceLogging(ProceedingJoinPoint joinPoint) throws Throwable {
    	if (!log.isDebugEnabled()) {
    		return joinPoint.proceed();
    	}
    	// The entry line has time 0 and no result, so a request shows in the log while it is still
    	// running; the line after the call gives the real duration.
    	logIt(0, joinPoint, null);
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
	        // A failing call is logged here with a null result and its throwable before the
	        // throwable propagates.
	        ed = System.currentTimeMillis();
	        logIt((ed - st), joinPoint, result, thrownException);
	    }
    	return result;
     }
}
