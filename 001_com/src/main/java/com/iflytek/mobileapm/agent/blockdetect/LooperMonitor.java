/*
 * Printer installed as the main Looper's message logger that times each dispatched message. The
 * Looper prints a dispatch line before each message and a finish line after it, and println flips
 * between start and end on each line. At start it records four clocks and starts the stack and CPU
 * samplers. At end it stops them, reports every message's duration through notifyListener, and
 * posts messages over the threshold to the writer thread as BlockTask. While ThresholdConfig is
 * shielded, timing still flips but no samplers run and nothing is reported.
 */
package com.iflytek.mobileapm.agent.blockdetect;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.iflytek.mobileapm.agent.core.ThreadController;
import com.iflytek.mobileapm.agent.log.ApmLog;

public final class LooperMonitor implements Printer {

    public static final String LOG_TAG = "LooperMonitor";
    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to";
    private static final String FINISH_PREFIX = "<<<<< Finished to";
    Listener listener = null;
    private boolean dispatching = false;
    private long wallClockStart = 0L;
    private long uptimeStart = 0L;
    private long realtimeStart = 0L;
    private long cpuStart = 0L;
    private boolean firstMessage = true;
    private boolean active = true;

    public LooperMonitor(LooperMonitor.Listener listener) {
        this.listener = listener;
    }

    /**
     * Strictly greater: with a 1000 ms threshold, 1000 ms is not a block and 1001 ms is.
     */
    private static boolean isOverThreshold(long providerTimeout) {
        return providerTimeout > ThresholdConfig.getThreshold();
    }

    /**
     * The heavy block report is built off the main thread so it does not lengthen the message
     * being measured.
     */
    private void postBlock(final long startWall,
                           final long startUptime, final long endUptime,
                           final long startRealtime, final long endRealtime,
                           final long startThreadCpuTime, final long endThreadCpuTime) {
        ThreadController.getWriterHandler().post(new BlockTask(this,startWall,startUptime,endUptime,startRealtime,endRealtime,startThreadCpuTime,endThreadCpuTime
        ));
    }

    private void notifyListener(boolean blocked, long timeCost) {
        listener.onResult(blocked, timeCost);
    }

    private static void notifyStart() {
        final BlockDetector detector2 = BlockDetector.DetectorHolder.INSTANCE;
        if (detector2.mainThreadMonitor != null) {
            detector2.mainThreadMonitor.start(BlockDetector.computeTimeout());
        }
        if (detector2.cpuMonitor != null) {
            detector2.cpuMonitor.start(BlockDetector.computeTimeout());
        }
    }

    private static void notifyEnd() {
        final BlockDetector detector2 = BlockDetector.DetectorHolder.INSTANCE;

        if (detector2.mainThreadMonitor != null) {
            detector2.mainThreadMonitor.stop();
        }

        if (detector2.cpuMonitor != null) {
            detector2.cpuMonitor.stop();
        }
    }

    @Override
    public final void println(String x) {
        if (!active) {
            return;
        }

        // The first line decides whether the start/end toggle can be trusted. A finish line means
        // the monitor was installed mid-dispatch, so it is skipped and the next line is treated as
        // a start. An empty line or any other text switches the monitor off for good.
        if (firstMessage) {
            if (TextUtils.isEmpty(x)) {
                active = false;
                return;
            }
            if (!x.startsWith(DISPATCH_PREFIX)) {
                if (x.startsWith(FINISH_PREFIX)) {
                    firstMessage = false;
                    return;
                }
                active = false;
                return;
            }
            firstMessage = false;
        }

        // True on a dispatch line and false on a finish line, given the first-message alignment
        // above.
        boolean startOrEnd = dispatching = !dispatching;
        if (startOrEnd) {
            uptimeStart = SystemClock.uptimeMillis();
            realtimeStart = SystemClock.elapsedRealtime();
            wallClockStart = System.currentTimeMillis();
            cpuStart = SystemClock.currentThreadTimeMillis();
            // Shielding is checked again at end, so a change between start and end can leave the
            // samplers running or skip their start.
            if (!ThresholdConfig.isShielded()) {
                notifyStart();
            }
        } else {
            long uptimeEnd = SystemClock.uptimeMillis();
            long realtimeEnd = SystemClock.elapsedRealtime();
            long cpuEnd = SystemClock.currentThreadTimeMillis();
            if (!ThresholdConfig.isShielded()) {
                long timeCost = uptimeEnd - uptimeStart;
                boolean isBlock = isOverThreshold(timeCost);
                // Sampling stops before reporting, so the stacks gathered cover only this message.
                notifyEnd();
                if (isBlock) {
                    if (ApmLog.isEnabled()) {
                        ApmLog.warn(LOG_TAG, "detect one block, time comsumed: " + timeCost + "");
                    }
                    postBlock(wallClockStart, uptimeStart, uptimeEnd, realtimeStart, realtimeEnd, cpuStart, cpuEnd);
                }
                notifyListener(isBlock, timeCost);
            }
        }
    }

    public interface Listener {
        void onBlock(long startWallClock, long startUptime, long endUptime,
                     long startRealtime, long endRealtime,
                     long startThreadCpuTime, long endThreadCpuTime);

        void onResult(boolean blocked, long timeCost);
    }

}
