/*
 * Times the wrapped call in milliseconds and passes the time and result to logIt. When debug
 * logging is off, it just proceeds and skips both the timing and logIt.
 */
package com.ralnoro.vsm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreDiagnostics extends BaseDiagnostics {
	private final static Logger log = LoggerFactory.getLogger(CoreDiagnostics.class);

	@Override
	public Object performanceLogging(ProceedingJoinPoint joinPoint) throws Throwable {
		if (!log.isDebugEnabled()) {
			return joinPoint.proceed();
		}

		long st = System.currentTimeMillis();
		Object result = joinPoint.proceed();
		long ed = System.currentTimeMillis();
		logIt(ed - st, joinPoint, result);
		return result;
	}
}
