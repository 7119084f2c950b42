/*
 * Holds one block record: its duration, thread time, formatted start and end, CPU state, stack
 * text lines and a snapshot of device state. It turns that record into JSON for reporting. The
 * instance is reusable: collect and the private chained setters fill it, asJson serialises it, and
 * reset sets every field back so the same object can be filled again. getKey and getType tie the
 * record to the block-info storage key.
 */
package com.iflytek.mobileapm.agent.blockdetect.data;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.common.util.system.CpuUtils;
import com.iflytek.common.util.system.MemoryUtil;
import com.iflytek.common.util.date.DateUtils;
import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.blockdetect.storage.StorageKeys;
import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.objectpool.ReportItem;
import com.iflytek.mobileapm.agent.utils.CommonUtil2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存储卡顿相关的信息,该bean必须自提供reset方法
 */

public class BlockInfo implements ReportItem, ApmData {
    private static final String EMPTY = "";
    private static final String TAG = "BlockInfo";
    /**
     * Read once when the class loads and copied into cpuCoreNum by collect, so every record
     * reports the same value.
     */
    public static final int cpuCoreCount = CpuUtils.getCpuCoreCount();

    /**
     * -1 marks a record whose collect has not run yet, and it is the value reset restores.
     */
    public int cpuCoreNum = -1;//CPU核心数
    public String processName;
    public String freeMemory;
    public String totalMemory;
    public long timeCost; //卡顿时长
    public long threadTimeCost; //线程时间，乎略不计
    public String timeStart;
    public String timeEnd;
    public boolean cpuBusy;
    public String cpuRateInfo;//cpu负载
    public long millisSinceStart;//距离应用启动的毫秒数
    public long millisSinceBoot;//距离开机的毫秒数
    //[线程栈元素]
    public ArrayList<String> threadStackEntries = new ArrayList<>();

    public BlockInfo() {
    }

    /**
     * Captures the environment at the moment of the call. Free memory is reported as 0 when
     * ApmController has no Context yet, while total memory is read without one. Both values are
     * stored as decimal strings.
     */
    private BlockInfo collect() {
        cpuCoreNum = cpuCoreCount;
        processName = CommonUtil2.getDeviceIdentifier();
        Context context = ApmController.getInstance().getContext();
        freeMemory = String.valueOf(context != null ? MemoryUtil.getAvailableRamMb(context) : 0);
        totalMemory = String.valueOf(MemoryUtil.getTotalRam());
        millisSinceStart = ApmController.getInstance().getDataCount();
        // elapsedRealtime counts milliseconds since boot, including time spent in deep sleep.
        millisSinceBoot = SystemClock.elapsedRealtime();
        return this;
    }

    /**
     * @param cpuIsBusy 是否cpu忙
     */
    private BlockInfo setCpuBusy(boolean cpuIsBusy) {
        this.cpuBusy = cpuIsBusy;
        return this;
    }

    /**
     * @param lastRequest 上次拉取cpu负载数据
     */
    private BlockInfo setCpuRateInfo(String lastRequest) {
        this.cpuRateInfo = lastRequest;
        return this;
    }

    /**
     * @param stackElements 卡顿栈元素
     */
    private BlockInfo setThreadStackEntries(ArrayList<String> stackElements) {
        // Keeps the caller's list rather than a copy, so a later reset clears that same list.
        this.threadStackEntries = stackElements;
        return this;
    }

    /**
     * @param bezierTime 卡顿时长
     */
    private BlockInfo setTimeCost(long bezierTime) {
        this.timeCost = bezierTime;
        return this;
    }

    /**
     * @param threadTime 计算的线程时间主要是用于乎略不记
     */
    private BlockInfo setThreadTimeCost(long threadTime) {
        this.threadTimeCost = threadTime;
        return this;
    }

    /**
     * @param start 开始时间
     * @param end   结束时间
     */
    private BlockInfo setTimeSpan(long start, long end) {
        // Both instants go through the same DateUtils call, so timeStart and timeEnd share one
        // text format.
        timeStart = DateUtils.formatTime(EMPTY, start);
        timeEnd = DateUtils.formatTime(EMPTY, end);
        return this;
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final String getKey() {
        return StorageKeys.storageBlockInfoKey;
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final JSONObject asJson() {
        // Any exception thrown while the object is being filled is logged and swallowed. The
        // caller always gets an object back, possibly holding only the fields written before the
        // failure.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("cc", cpuCoreNum);
            json.putOpt("", processName);
            json.putOpt("", freeMemory);
            json.putOpt("", totalMemory);
            json.putOpt("", timeCost);
            json.putOpt("tt", threadTimeCost);
            json.putOpt("", timeStart);
            json.putOpt("", timeEnd);
            json.putOpt("", cpuBusy);
            json.putOpt("", cpuRateInfo);
            json.putOpt("", millisSinceStart);
            json.putOpt("", millisSinceBoot);
            JSONArray jsonArray = new JSONArray();
            // Stack lines are copied into a fresh JSONArray in list order.
            for (String value : threadStackEntries) {
                jsonArray.put(value);
            }
            json.putOpt("", jsonArray);
        } catch (Throwable t) {
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, t.getMessage(), t);
            }
        }
        return json;
    }

    @Override
    public final void reset() {
        // Restores the state of a freshly constructed instance, including cpuCoreNum -1. The stack
        // list is emptied in place instead of being replaced.
        cpuCoreNum = -1;
        processName = null;
        freeMemory = null;
        totalMemory = null;
        timeCost = 0;
        threadTimeCost = 0;
        timeStart = null;
        timeEnd = null;
        cpuBusy = false;
        cpuRateInfo = null;
        millisSinceStart = 0;
        millisSinceBoot = 0;
        threadStackEntries.clear();
    }

    @Override
    public String toString() {
        final String TIME_FORMATTER = "MM-dd HH:mm:ss.SSS";
        // Stack entries are printed with their line breaks removed, so the whole record stays on
        // one log line.
        return "BlockInfo{" +
                "TIME_FORMATTER='" + TIME_FORMATTER + '\'' +
                ", cpuCoreNum=" + cpuCoreNum +
                ", processName='" + processName + '\'' +
                ", freeMemory='" + freeMemory + '\'' +
                ", totalMemory='" + totalMemory + '\'' +
                ", timeCost=" + timeCost +
                ", threadTimeCost=" + threadTimeCost +
                ", timeStart='" + timeStart + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                ", cpuBusy=" + cpuBusy +
                ", cpuRateInfo='" + cpuRateInfo + '\'' +
                ", millisSinceStart=" + millisSinceStart +
                ", millisSinceBoot=" + millisSinceBoot +
                ", threadStackEntries=" + formatStackEntries(this.threadStackEntries) +
                '}';
    }

    private static String formatStackEntries(ArrayList<String> stackEntries) {
        String format = null;
        // A null list prints as null; otherwise the result is the list's bracketed text with every
        // newline character stripped.
        if (stackEntries != null) {
            format = stackEntries.toString();
            format = format.replaceAll("\n", "");
        }
        return format;
    }
}
