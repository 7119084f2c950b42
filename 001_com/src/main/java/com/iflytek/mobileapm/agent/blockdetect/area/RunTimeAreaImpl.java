/*
 * Represents one half-open millisecond range [min, max) in a chain of ranges. record counts a
 * duration the range contains and otherwise forwards it to the next range. collect reports the
 * count and zeroes it, under a key built from the two bounds.
 */
package com.iflytek.mobileapm.agent.blockdetect.area;

import java.util.concurrent.atomic.AtomicLong;

import com.iflytek.mobileapm.agent.log.ApmLog;

import org.json.JSONObject;

/**
 * 描述:运行时间区间,每一个区域具有天然的前后关系
 */
public final class RunTimeAreaImpl implements RunTimeArea {
    // TAG
    private static final String TAG = "RunTimeAreaImpl";
    // 当前区域的最小时间点
    private long minMillis;
    // 当前区域的最大时间点
    private long maxMillis;
    // 当前区域的命中次数
    private AtomicLong hitCount = new AtomicLong();
    // 当前区域的json的key
    private final String key;
    // 下一个区域
    private RunTimeArea next;

    public RunTimeAreaImpl(long min, long max) {
        this.minMillis = min;
        this.maxMillis = max;
        // Requires 0 <= min < max. A max of Long.MAX_VALUE is written as "max", so 5000 and
        // Long.MAX_VALUE give the key 5000-max, while 200 and 500 give 200-500.
        if (min < max && min >= 0) {
            if (max == Long.MAX_VALUE) {
                this.key = min + "-max";
            } else {
                this.key = min + "-" + max;
            }
        } else {
            throw new IllegalArgumentException("min value must more than 0,and less than max");
        }
    }

    /**
     * 设置下一个可用的运行区间
     *
     * @param next
     */
    @Override
    public final void setNext(RunTimeArea next) {
        this.next = next;
    }

    /**
     * 记录运行时间
     *
     * @param durationMs
     */
    @Override
    public final void record(long durationMs) {
        //命中
        boolean contains = durationMs >= minMillis && durationMs < maxMillis;
        if (contains) {
            hitCount.incrementAndGet();
        } else {
            //未命中就分发到后继节点
            if (next != null) {
                // Forwarding recurses once for each range skipped, and the last range drops any
                // duration it does not contain.
                next.record(durationMs);
            }
        }
    }

    /**
     * 当前运行区间是否在范围之中
     *
     * @param durationMs
     */
    @Override
    public final boolean contains(long durationMs) {
        return durationMs >= minMillis && durationMs < maxMillis;
    }

    /**
     * 收集卡顿信息的时候会将计数清空
     *
     * @return
     */
    @Override
    public final JSONObject collect() {
        JSONObject result = null;
        // getAndSet reads and clears the count in one atomic step. A hit recorded at the same time
        // therefore goes into either this report or the next one, never both.
        long count = hitCount.getAndSet(0);
        // A range with no hits yields null, and RunTimeAreaHolder.toJson leaves it out of its
        // array.
        if (count != 0) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt(key, count);
                result = json;
            } catch (Throwable t) {
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, t.getMessage(), t);
                }
            }
        }
        return result;
    }

    /**
     * toString
     *
     * @return
     */
    @Override
    public final String toString() {
        return "RunTimeAreaImpl{" +
                "mMinMs=" + minMillis + "" +
                maxMillis +
                ", mHitCount=" + hitCount +
                '}';
    }
}
