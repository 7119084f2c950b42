package com.iflytek.elpmobile.framework.bridge.aop;

// Written from its callers.
public class TraceAspect {

    public static com.iflytek.elpmobile.framework.bridge.aop.TraceAspect aspectOf() {
        return null;
    }

    public void logAndExecute(org.aspectj.lang.ProceedingJoinPoint arg0) {
    }
}
