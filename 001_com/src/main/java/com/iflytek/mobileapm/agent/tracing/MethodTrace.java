/*
 * Holds the timing record for one traced method call and keeps a small per-thread pool of
 * instances for reuse. obtain takes a pooled instance or allocates one, and recycle resets a
 * finished record and returns it to the calling thread's pool; MethodTraceMachine fills the fields
 * between those two calls. Wall-clock times are kept for reporting and uptime values for the
 * duration, so changes to the system clock do not distort elapsed time.
 */
package com.iflytek.mobileapm.agent.tracing;

import android.os.SystemClock;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.mobileapm.agent.log.ApmLog;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public final class MethodTrace {
    private static final String TAG = "Trace";
    /**
     * At most four idle instances are kept per thread; recycle drops any extras for the garbage
     * collector.
     */
    private static final int MAX_POOL_SIZE = 4;

    /**
     * Each thread has its own list, so pooling needs no locking. The SoftReference lets the
     * collector reclaim the list under memory pressure, after which obtain allocates a new
     * instance and recycle builds a new list.
     */
    private static ThreadLocal<SoftReference<LinkedList<MethodTrace>>> sPool = new ThreadLocal<>();
    public String methodName;
    public String params;
    public long startWallTime = 0;
    public long startUptime = 0;
    public long endWallTime = 0;
    public long endUptime = 0;
    /**
     * Duration in milliseconds, end uptime minus start uptime; for example, start 1000 and end
     * 1250 give 250.0.
     */
    public float exclusiveTime = 0.0f;

    public static MethodTrace obtain() {
        MethodTrace m = null;
        SoftReference<LinkedList<MethodTrace>> future = sPool.get();
        if (future != null) {
            LinkedList<MethodTrace> list = future.get();
            if (list != null && !list.isEmpty()) {
                m = list.poll();
            }
        }
        if (m == null) {
            m = new MethodTrace();
        }
        return m;
    }

    private void start(String displayName, String stackTrace) {
        this.methodName = displayName;
        this.params = stackTrace;
        this.startWallTime = System.currentTimeMillis();
        this.startUptime = SystemClock.uptimeMillis();
    }

    private void complete() {
        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG, "complete");
        }
        // An end time that is already set is kept, so calling this again recomputes the same
        // duration.
        if (this.endWallTime == 0) {
            this.endWallTime = DateUtils.currentTimeMillis();
            this.endUptime = SystemClock.uptimeMillis();
        }

        this.exclusiveTime = this.endUptime - this.startUptime;
    }

    private long getElapsedTime() {
        return this.endUptime - this.startUptime;
    }

    @Override
    public final String toString() {
        return "Trace{" +
                "displayName='" + this.methodName + ", exclusiveTime=" + this.exclusiveTime + " }";
    }

    private void reset() {
        this.methodName = null;
        this.params = null;
        this.startWallTime = 0;
        this.startUptime = 0;
        this.endWallTime = 0;
        this.endUptime = 0;
        this.exclusiveTime = 0.0f;
    }

    private boolean exceedsThreshold() {
        // Compared strictly against the configured critical value; with the default 200.0, a 200
        // ms call is not over the threshold but a 201 ms call is.
        return this.exclusiveTime > SlowMethodConfig.getCriticalValue();
    }

    static void recycle(MethodTrace trace) {
        SoftReference<LinkedList<MethodTrace>> futureList = sPool.get();
        LinkedList<MethodTrace> list = futureList == null ? null : futureList.get();
        if (list == null) {
            list = new LinkedList<MethodTrace>();
            futureList = new SoftReference<LinkedList<MethodTrace>>(list);
            sPool.set(futureList);
        }

        // Reset happens only when the instance is pooled, so a dropped trace keeps its values.
        if (list.size() < MAX_POOL_SIZE) {
            trace.reset();
            list.push(trace);
        }
    }

}
