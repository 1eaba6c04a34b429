/*
 * Wraps every public method of the web *Controller classes. It logs once before the call and once
 * after it with the elapsed milliseconds and the result, and proceeds directly when debug is off.
 */
package com.ralnoro.vsm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class RESTDiagnostics extends BaseDiagnostics {
	private final static Logger log = LoggerFactory.getLogger(RESTDiagnostics.class);

	@Override
	@Around("execution(public * com.ralnoro.vsm.web.*Controller.*(..))")
	public Object performanceLogging(ProceedingJoinPoint joinPoint) throws Throwable {
		if (!log.isDebugEnabled()) {
			return joinPoint.proceed();
		}

		// The entry line passes time 0 and a null result, so no LASR temp-table details can appear
		// in it.
		logIt(0, joinPoint, null);

		long st = System.currentTimeMillis();
		Object result = joinPoint.proceed();
		long ed = System.currentTimeMillis();
		logIt(ed - st, joinPoint, result);
		return result;
	}
}
