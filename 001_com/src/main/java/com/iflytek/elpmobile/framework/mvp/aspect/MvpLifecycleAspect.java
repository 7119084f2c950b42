package com.iflytek.elpmobile.framework.mvp.aspect;

// Written from its callers.
public class MvpLifecycleAspect {

    public static com.iflytek.elpmobile.framework.mvp.aspect.MvpLifecycleAspect aspectOf() {
        return null;
    }

    public void aroundLifecycle(org.aspectj.lang.ProceedingJoinPoint arg0) {
    }
}
