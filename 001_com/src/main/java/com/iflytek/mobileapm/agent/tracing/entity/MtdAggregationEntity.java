/*
 * Holds the aggregated timing figures for one method name and serializes them as a JSON record.
 * AggregationCache fills an instance through its setters as calls arrive. MtdAggregationStorage
 * folds instances with the same method name together through merge before exporting them with
 * asJson. A minTime of zero or less means no minimum yet. merge and updateMaxExtent only move min,
 * max and latest end time in the direction that keeps them extreme.
 */
package com.iflytek.mobileapm.agent.tracing.entity;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.tracing.constants.MetricKeys;
import com.iflytek.mobileapm.agent.utils.CommonUtil2;

import org.json.JSONObject;

/**
 * 接口聚合度量实体类
 */
public final class MtdAggregationEntity implements ApmData {

    /**
     * LOG TAG
     */
    private final static String TAG = "MtdAggregationEntity";

    private long count;             // 接口调用次数
    private long sampleCount;       // 接口耗时采样次数
    private float totalTime;        // 接口调用总耗时
    private float minTime;          // 接口耗时最小值
    private float maxTime;          // 接口耗时最大值
    private float exclusiveTime;    // 接口自身耗时总时间
    private long entryCount;        // 首次调用开始时间
    private long maxExtent;         // 最晚调用结束时间
    private String methodName;      // 接口名

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final String getKey() {
        return MetricKeys.STORAGE_NAME;
    }

    @Override
    public final String getName() {
        return "mmtc";
    }

    /**
     * Sums counts, totals and sample counts, keeps the smaller positive minimum and the larger
     * maximum and end time, then sets exclusiveTime to the new total; e.g. totals of 270 and 150
     * give both total and exclusiveTime 420. The entryCount start time stays this instance's own.
     */
    public final void merge(MtdAggregationEntity metric) {
        count += metric.count;

        totalTime += metric.totalTime;
        sampleCount += metric.sampleCount;
        updateMinTime(metric.minTime);
        updateMaxTime(metric.maxTime);
        updateMaxExtent(metric.maxExtent);
        exclusiveTime = totalTime;
    }

    private void updateMinTime(float newMinTime) {
        // Non-positive values never replace the minimum, and an unset minimum takes the first
        // positive value.
        if (newMinTime > 0 && (minTime <= 0 || newMinTime < minTime)) {
            minTime = newMinTime;
        }
    }

    private void updateMaxTime(float newMaxTime) {
        if (newMaxTime > 0 && newMaxTime > maxTime) {
            maxTime = newMaxTime;
        }
    }

    /**
     * Keeps the latest end time seen; smaller values are ignored.
     */
    public final void updateMaxExtent(long newMaxExtent) {
        if (newMaxExtent > maxExtent) {
            maxExtent = newMaxExtent;
        }
    }

    @Override
    public final JSONObject asJson() {
        // Returns null instead of throwing when any step fails, for example when methodName is
        // null and replace throws. A name such as "a.B#run" is written as "Method/a.B/run" and
        // times are rounded to three decimals. The "p" field comes from
        // CommonUtil2.getDeviceIdentifier; putOpt leaves the key out when that value is null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.putOpt(MetricKeys.KEY_NAME, "Method/" + methodName.replace("#", "/"));
            jsonObject.putOpt(MetricKeys.KEY_COUNT, count);
            jsonObject.putOpt(MetricKeys.KEY_SAMPLE_COUNT, sampleCount);
            jsonObject.putOpt(MetricKeys.KEY_SUM, CommonUtil2.roundToThreeDecimals(totalTime));
            jsonObject.putOpt(MetricKeys.KEY_MIN, CommonUtil2.roundToThreeDecimals(minTime));
            jsonObject.putOpt(MetricKeys.KEY_MAX, CommonUtil2.roundToThreeDecimals(maxTime));
            jsonObject.putOpt(MetricKeys.KEY_EXCLUSIVE_SUM, CommonUtil2.roundToThreeDecimals(exclusiveTime));
            jsonObject.putOpt(MetricKeys.KEY_ENTRY_COUNT, entryCount);
            jsonObject.putOpt(MetricKeys.KEY_EXT_MAX, maxExtent);
            jsonObject.putOpt(MetricKeys.KEY_PLATFORM, CommonUtil2.getDeviceIdentifier());
        } catch (Throwable throwable) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "asJsonObject error", throwable);
            }
            jsonObject = null;
        }
        return jsonObject;
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long count) {
        this.count = count;
    }

    private long getSampleCount() {
        return sampleCount;
    }

    /**
     * Sets the sample count to exactly 1 rather than adding to it; AggregationCache calls this on
     * each entity it sends out for a critical call.
     */
    public final void markOneSample() {
        sampleCount = 1;
    }

    public final float getTotalTime() {
        return totalTime;
    }

    public final void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public final float getMinTime() {
        return minTime;
    }

    public final void setMinTime(float minTime) {
        this.minTime = minTime;
    }

    public final float getMaxTime() {
        return maxTime;
    }

    public final void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }

    private float getExclusiveTime() {
        return exclusiveTime;
    }

    public final void setExclusiveTime(float exclusiveTime) {
        this.exclusiveTime = exclusiveTime;
    }

    private long getEntryCount() {
        return entryCount;
    }

    public final void setEntryCount(long entryCount) {
        this.entryCount = entryCount;
    }

    private long getMaxExtent() {
        return maxExtent;
    }

    private void setMaxExtent(long maxExtent) {
        this.maxExtent = maxExtent;
    }

    public final String getMethodName() {
        return methodName;
    }

    public final void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    private static String toMethodKey(String methodString) {
        return "Method/" + methodString.replace("#", "/");
    }

}
