package com.iflytek.mobileapm.agent.blockdetect.monitor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CPU 负载采样：start 后周期读取 /proc/stat，记录每个周期的总占用率（墙钟时间 -> 百分比）。
 * 读不到 /proc/stat 时不记录。
 */
public final class CpuMonitor extends PeriodicSampler {

    private static final int MAX_ENTRIES = 10;
    private static final int BUSY_PERCENT = 80;

    private final LinkedHashMap<Long, Integer> rates = new LinkedHashMap<Long, Integer>();
    private long lastTotal = -1;
    private long lastIdle = -1;

    public CpuMonitor() {
        super("apm-cpu-sampler", true);
    }

    /** 下次 start 时重新取第一次读数 */
    @Override
    public synchronized void stop() {
        super.stop();
        lastTotal = -1;
    }

    @Override
    void sample() {
        long[] times = readCpuTimes();
        if (times == null) {
            return;
        }
        long total = times[0];
        long idle = times[1];
        if (lastTotal >= 0 && total > lastTotal) {
            int rate = (int) (100 * ((total - lastTotal) - (idle - lastIdle)) / (total - lastTotal));
            synchronized (rates) {
                rates.put(System.currentTimeMillis(), rate);
                if (rates.size() > MAX_ENTRIES) {
                    rates.remove(rates.keySet().iterator().next());
                }
            }
        }
        lastTotal = total;
        lastIdle = idle;
    }

    /** /proc/stat 首行的 {总时间, 空闲时间}，读不到时返回 null */
    private static long[] readCpuTimes() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{total, idle};
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** [start, end] 期间是否有一次采样的占用率不低于 80% */
    public boolean isBusy(long start, long end) {
        synchronized (rates) {
            for (Map.Entry<Long, Integer> entry : rates.entrySet()) {
                if (entry.getKey() >= start && entry.getKey() <= end && entry.getValue() >= BUSY_PERCENT) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 最近几次采样的占用率，如 "cpu:35% 41% 90%" */
    public String getCpuRateInfo() {
        StringBuilder sb = new StringBuilder("cpu:");
        synchronized (rates) {
            for (Integer rate : rates.values()) {
                sb.append(' ').append(rate).append('%');
            }
        }
        return sb.toString();
    }
}
