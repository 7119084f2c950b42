/*
 * Instrumented code calls enterMethod at the start of a method and exitMethod at its end. Each
 * thread keeps its own stack of open traces, so nested calls are matched last-in first-out.
 * enterMethod pushes either a fresh timed MethodTrace or the shared DISABLED_TRACE marker;
 * exitMethod pops one entry, skips the marker, finishes the timing, records the trace into
 * AggregationCache and recycles it. Both entry points catch every Throwable, so a tracing failure
 * never reaches the traced code. Calls must be paired on the same thread, or the stack goes out of
 * step.
 */
package com.iflytek.mobileapm.agent.tracing;

import android.os.SystemClock;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.tracing.cache.AggregationCache;

import java.util.Stack;

public class MethodTraceMachine {
    private static final ThreadLocal<Stack<MethodTrace>> THREAD_LOCAL_STACK_TRACE;

    private static final String TAG = "MethodTraceMachine";

    // Pushed by enterMethod while tracing is off, so that every exitMethod pops its own entry.
    private static final MethodTrace DISABLED_TRACE = MethodTrace.obtain();

    /**
     * Length in milliseconds of the startup window, during which every method is traced whatever
     * SlowMethodConfig holds.
     */
    private static final long DELAY_CLOSE_MTD = 20000L;

    /**
     * Taken when this class is initialized, which marks the start of the startup window.
     */
    private static long sProcessInitTime = System.currentTimeMillis();

    private static boolean sInitWatchMtd = true;

    static {
        THREAD_LOCAL_STACK_TRACE = new ThreadLocal<>();
    }

    /**
     * During the startup window this returns true without reading SlowMethodConfig. The first call
     * that finds more than 20000 ms have passed clears sInitWatchMtd for good, yet that call still
     * returns true; after it, tracing needs the module enabled and not shielded. For example, at
     * 15000 ms tracing is on even if the module is off, and at 25000 ms the first call returns
     * true while later calls follow the config. Because of Math.abs, a wall clock set back by more
     * than 20000 ms also ends the window.
     */
    private static boolean isEnabled() {
        boolean enabled = true;

        //app启动时20s内记录所有耗时方法
        if (sInitWatchMtd) {
            long differ = System.currentTimeMillis() - sProcessInitTime;
            sInitWatchMtd = (Math.abs(differ) <= DELAY_CLOSE_MTD);
        } else {
            enabled = !SlowMethodConfig.isShielded() && SlowMethodConfig.isEnabled();
        }

        return enabled;
    }

    public static void enterMethod(String displayName) {
        enterMethod(displayName, null, null);
    }

    public static void enterMethod(String displayName, String stackTrace, Object[] extraInfo) {
        try {
            if (!isEnabled()) {
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "mmtc module is not enable!");
                }
                pushTraceContext(DISABLED_TRACE);
                return;
            }

            MethodTrace trace = MethodTrace.obtain();
            trace.methodName = displayName;
            trace.params = stackTrace;
            trace.startWallTime = System.currentTimeMillis();
            trace.startUptime = SystemClock.uptimeMillis();
            pushTraceContext(trace);
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "enterMethod | name " + displayName);
            }
        } catch (Throwable t) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "Caught error while calling enterMethod()", t);
            }
        }
    }

    public static void exitMethod() {
        try {
            MethodTrace trace = popTraceContext();
            // Identity check: the shared marker carries no timing and is not recorded. It is not
            // recycled either, because recycling would reset it and pool it, and obtain could then
            // hand it out as a real trace.
            if (trace == DISABLED_TRACE) {
                return;
            }
            // A null pop means exitMethod ran with no matching enterMethod on this thread; it is
            // only logged.
            if (trace == null) {
                if (ApmLog.isEnabled()) {
                    ApmLog.warn(TAG, "exitMethod | can not find trace in thread local");
                }
                return;
            }
            if (ApmLog.isEnabled()) {
                ApmLog.info("Trace", "complete");
            }
            if (trace.endWallTime == 0) {
                trace.endWallTime = DateUtils.currentTimeMillis();
                trace.endUptime = SystemClock.uptimeMillis();
            }
            // Duration comes from uptime, not wall time; for example, startUptime 5000 and
            // endUptime 5320 record 320.0 ms.
            trace.exclusiveTime = trace.endUptime - trace.startUptime;

            AggregationCache.record(trace);
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "exitMethod | name = " + trace.methodName + ", exclusiveTime = " + trace.exclusiveTime);
            }
            // Recycling resets every field, so it comes after the record call and the log line
            // that read them.
            MethodTrace.recycle(trace);
        } catch (Throwable t) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "Caught error while calling exitMethod()", t);
            }
        }
    }

    private static void pushTraceContext(MethodTrace trace) {
        if (trace != null) {
            Stack<MethodTrace> traceStack = THREAD_LOCAL_STACK_TRACE.get();
            if (traceStack == null) {
                traceStack = new Stack<MethodTrace>();
                THREAD_LOCAL_STACK_TRACE.set(traceStack);
            }
            traceStack.push(trace);
        }
    }

    /**
     * Returns null when this thread has no stack or its stack is empty.
     */
    private static MethodTrace popTraceContext() {
        MethodTrace trace = null;
        Stack<MethodTrace> traceStack = THREAD_LOCAL_STACK_TRACE.get();
        if (traceStack != null && !traceStack.isEmpty()) {
            trace = traceStack.pop();
        }
        return trace;
    }
}
