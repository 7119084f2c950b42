package com.iflytek.mobileapm.agent.blockdetect.monitor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 周期采样的公共部分（CpuMonitor、MainThreadMonitor）：start 后在自己的采样线程上每个周期调用一次 sample()，
 * stop 停止采样，release 再结束采样线程。
 */
abstract class PeriodicSampler {

    private final String threadName;
    private final boolean sampleAtStart;
    private HandlerThread worker;
    private Handler handler;
    private long interval = 300L;
    private volatile boolean running;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            sample();
            synchronized (PeriodicSampler.this) {
                if (running && handler != null) {
                    handler.postDelayed(this, interval);
                }
            }
        }
    };

    /** sampleAtStart：start 时立即采第一次，否则一个周期后才采 */
    PeriodicSampler(String threadName, boolean sampleAtStart) {
        this.threadName = threadName;
        this.sampleAtStart = sampleAtStart;
    }

    abstract void sample();

    /** 开始采样，intervalMs 为采样周期 */
    public synchronized void start(long intervalMs) {
        if (running) {
            return;
        }
        if (intervalMs > 0) {
            interval = intervalMs;
        }
        if (worker == null) {
            worker = new HandlerThread(threadName);
            worker.start();
            handler = new Handler(worker.getLooper());
        }
        running = true;
        handler.postDelayed(sampler, sampleAtStart ? 0 : interval);
    }

    public synchronized void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(sampler);
        }
    }

    /** 停止采样并结束采样线程 */
    public synchronized void release() {
        stop();
        if (worker != null) {
            worker.quit();
            worker = null;
            handler = null;
        }
    }
}
