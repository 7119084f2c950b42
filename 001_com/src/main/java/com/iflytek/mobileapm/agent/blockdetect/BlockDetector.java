/*
 * Singleton, reached through DetectorHolder.INSTANCE, that owns the main-thread monitoring pieces.
 * startMonitor hooks a LooperMonitor into the main Looper's message logging. That monitor drives
 * the stack sampler (MainThreadMonitor) and CPU sampler, and reports through a BlockEventHandler
 * bound to this detector. The listener field receives per-message durations and may be swapped or
 * nulled from another thread, hence volatile.
 */
package com.iflytek.mobileapm.agent.blockdetect;

import android.os.Looper;

import com.iflytek.mobileapm.agent.blockdetect.area.RunTimeAreaHolder;
import com.iflytek.mobileapm.agent.blockdetect.monitor.CpuMonitor;
import com.iflytek.mobileapm.agent.blockdetect.monitor.MainThreadMonitor;

/**
 * 这是一个单例类
 */
public final class BlockDetector {

    private static final String TAG = "BlockDetectorInternals";
    LooperMonitor looperMonitor; //堵塞主线程回调消息
    volatile RunTimeAreaHolder listener;
    MainThreadMonitor mainThreadMonitor = new MainThreadMonitor(Looper.getMainLooper().getThread()); //监测主线程堆栈线程
    CpuMonitor cpuMonitor = new CpuMonitor(); //记录CPU 负载状况

    static final class DetectorHolder {
        static BlockDetector INSTANCE = new BlockDetector();

        private DetectorHolder() {
        }
    }

    private static BlockDetector getInstance() {
        return DetectorHolder.INSTANCE;
    }

    /**
     * Samplers start at 80% of the threshold, truncated: a 1000 ms threshold gives 800 ms.
     */
    static long computeTimeout() {
        return (long) (ThresholdConfig.getThreshold() * 0.8f);
    }

    /**
     * start monitor Block
     */
    public final void startMonitor() {
        // Each call installs a fresh LooperMonitor, so its first-message alignment starts over.
        Looper.getMainLooper().setMessageLogging(createLooperMonitor());
    }

    /**
     * stop monitor Block
     */
    public final void stopMonitor() {
        // Removing the printer first means no new dispatch can restart the samplers while they are
        // being stopped and released.
        Looper.getMainLooper().setMessageLogging(null);
        looperMonitor = null;
        mainThreadMonitor.stop();
        cpuMonitor.stop();
        mainThreadMonitor.release();
        cpuMonitor.release();
    }

    private LooperMonitor createLooperMonitor() {
        return new LooperMonitor(new BlockEventHandler(this));
    }

    public final void setListener(RunTimeAreaHolder innerListener) {
        listener = innerListener;
    }

}
