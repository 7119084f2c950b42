package com.iflytek.elpmobile.framework.bridge.aop;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The aspect woven around the @AOPIntercept bridge methods: logs each call and runs it, returning its
 * result.
 */
public class TraceAspect {

    private static final TraceAspect INSTANCE = new TraceAspect();

    public static TraceAspect aspectOf() {
        return INSTANCE;
    }

    public Object logAndExecute(ProceedingJoinPoint joinPoint) throws Throwable {
        Logger.debug("TraceAspect", "call " + joinPoint.getSignature());
        return joinPoint.proceed();
    }
}
