package com.iflytek.elpmobile.framework.mvp.aspect;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The aspect woven around the lifecycle methods of @MvpAspectTarget classes: logs before and after,
 * and runs the method itself in between.
 */
public class MvpLifecycleAspect {

    private static final MvpLifecycleAspect INSTANCE = new MvpLifecycleAspect();

    public static MvpLifecycleAspect aspectOf() {
        return INSTANCE;
    }

    public void beforeLifecycle(JoinPoint joinPoint) {
        Logger.debug("MvpLifecycleAspect", "before " + joinPoint.getSignature());
    }

    public Object aroundLifecycle(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    public void afterLifecycle(JoinPoint joinPoint) {
        Logger.debug("MvpLifecycleAspect", "after " + joinPoint.getSignature());
    }
}
