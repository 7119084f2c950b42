package com.iflytek.mobileapm.agent.blockdetect.monitor;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 主线程堆栈采样：start 后每隔一个采样周期记录一次被监测线程的调用栈（带时间），
 * 卡顿发生后按时间段取出其间的堆栈。
 */
public final class MainThreadMonitor extends PeriodicSampler {

    private static final int MAX_ENTRIES = 100;

    private final Thread thread;
    private final LinkedHashMap<Long, String> entries = new LinkedHashMap<Long, String>();
    public MainThreadMonitor(Thread thread) {
        super("apm-stack-sampler", false);
        this.thread = thread;
    }

    @Override
    void sample() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : thread.getStackTrace()) {
            sb.append(element).append('\n');
        }
        synchronized (entries) {
            entries.put(SystemClock.elapsedRealtime(), sb.toString());
            if (entries.size() > MAX_ENTRIES) {
                entries.remove(entries.keySet().iterator().next());
            }
        }
    }

    /**
     * 取出 [startRealtime, endRealtime] 期间采到的堆栈，每项前面是按墙钟换算的采样时间（毫秒）
     */
    public ArrayList<String> collectStackEntries(long startWallClock, long startRealtime, long endRealtime) {
        ArrayList<String> result = new ArrayList<String>();
        synchronized (entries) {
            for (Map.Entry<Long, String> entry : entries.entrySet()) {
                long time = entry.getKey();
                if (time >= startRealtime && time <= endRealtime) {
                    result.add((startWallClock + time - startRealtime) + "\n" + entry.getValue());
                }
            }
        }
        return result;
    }
}
