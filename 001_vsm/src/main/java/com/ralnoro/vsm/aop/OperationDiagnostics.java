/*
 * Around advice that measures wall-clock milliseconds for public calls on LASRClientOperations, on
 * Dao and on every TableService subtype. It logs each time at debug level and returns the call's
 * result unchanged. If the advised call throws, the exception passes through and no timing line is
 * written.
 */
package com.ralnoro.vsm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class OperationDiagnostics {

    private static final Logger log = LoggerFactory.getLogger(OperationDiagnostics.class);
    
    @Around("execution(public * com.ralnoro.vsm.lasr.LASRClientOperations.*(..))")
    public Object score(ProceedingJoinPoint joinPoint) throws Throwable {
        
        long st = System.currentTimeMillis();
        Object result = joinPoint.proceed();
        long ed = System.currentTimeMillis();
        
        // The name is read after proceed, so the lookup stays outside the measured span.
        String operation = joinPoint.getSignature().getName();
        log.debug("Time in LASR Client " + operation + " " + (ed- st) + " ms");
        
        return result;
    }
    
    @Around("execution(public * com.ralnoro.vsm.persistence.Dao.*(..))")
    public Object daoTime(ProceedingJoinPoint joinPoint) throws Throwable {
        
        String operation = joinPoint.getSignature().getName();
        
        // Entry and exit lines surround the call, so a Dao call that throws leaves an entry line
        // with no matching exit.
        log.debug("!!!!!!!!!!!!!!!!!  Entering " + operation);
        long st = System.currentTimeMillis();
        Object result = joinPoint.proceed();
        long ed = System.currentTimeMillis();
        log.debug("!!!!!!!!!!!!!!!!!  Exiting " + operation);

        log.debug("Time in Dao " + operation + " " + (ed- st) + " ms");
        
        return result;
    }
    

    /**
     * The plus sign makes this match TableService and any type that implements or extends it.
     */
    @Around("execution(public * com.ralnoro.vsm.service.TableService+.*(..))")
    public Object tableServiceTime(ProceedingJoinPoint joinPoint) throws Throwable {
        
        long st = System.currentTimeMillis();
        Object result = joinPoint.proceed();
        long ed = System.currentTimeMillis();
        
        String operation = joinPoint.getSignature().getName();
        log.debug("Time in TableService " + operation + " " + (ed- st) + " ms");
        
        return result;
    }
}
