/*
 * Holds process-wide slow-method settings as volatile statics, so a write from the module's
 * lifecycle or strategy thread is seen by tracing threads without locking.
 */
package com.iflytek.mobileapm.agent.tracing;

public final class SlowMethodConfig {
    /* 默认的耗时函数临界值(ms) */
    private static final double DEFAULT_CRITICAL_VALUE = 200.0;
    /* 当前模块默认关闭 */
    private static volatile boolean sEnabled = false;
    /* 当前模块默认开启 */
    private static volatile boolean sShielded = false;
    /**
     * the critical value of slow method
     */
    private static volatile double sCriticalValue = DEFAULT_CRITICAL_VALUE;

    /**
     * In milliseconds; stays at 200.0 until a strategy sets a new value, which MtdApmModule keeps
     * at 100.0 or more.
     */
    public static double getCriticalValue() {
        return sCriticalValue;
    }

    public static void setCriticalValue(double criticalValue) {
        sCriticalValue = criticalValue;
    }

    /**
     * When true, tracing is off after the startup window whatever sEnabled holds.
     */
    public static boolean isShielded() {
        return sShielded;
    }

    public static void setShielded(boolean shielded) {
        sShielded = shielded;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

}
