/*
 * Sorts measured durations into consecutive millisecond ranges and counts the hits in each range.
 * setBoundaries turns a sorted boundary list into one RunTimeAreaImpl per adjacent pair, links
 * them into a singly linked chain and points currentArea at the first one. record hands each
 * duration to that head, which forwards it along the chain until a range accepts it. toJson drains
 * every range's count into a JSON array. The constructor installs the boundaries 0, 100, 200, 500,
 * 1000, 2000, 5000 and Long.MAX_VALUE, which gives seven ranges.
 */
package com.iflytek.mobileapm.agent.blockdetect.area;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.iflytek.mobileapm.agent.log.ApmLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:
 * 布局
 * 由小到大
 * 0 100 200 500 1000 2000 5000 max
 */
public final class RunTimeAreaHolder {
    private static final String TAG = "RunTimeAreaHolder";
    // 布局列表
    private List<RunTimeArea> areas = new ArrayList<>(6);
    // 当前区间
    private RunTimeArea currentArea;

    // 区间边界
    private long[] boundaries;

    /**
     * With these defaults a duration of 750 passes 0-100, 100-200 and 200-500 and is counted in
     * 500-1000. Ranges are half-open, so exactly 100 lands in 100-200.
     */
    public RunTimeAreaHolder() {
        // 初始化
        setBoundaries(0L, 100L, 200L, 500L, 1000L, 2000L, 5000L, Long.MAX_VALUE);
    }

    /**
     * 记录
     *
     * @param durationMs
     */
    public final void record(long durationMs) {
        if (currentArea != null) {
            // Durations below the first boundary, or at or above the last one, fit no range and
            // run off the end of the chain uncounted. With the defaults that means negative values
            // and Long.MAX_VALUE itself.
            currentArea.record(durationMs);
        }
    }

    /**
     * 将运行时间数据转换为json
     * @return
     */
    public final JSONArray toJson() {
        // Returns null when there are no ranges. Otherwise it returns an array holding one
        // single-key object for each range hit since the last call, and that array may be empty.
        // Because collect zeroes each counter, a second call made right after returns only the
        // hits recorded in between.
        JSONArray jsonArray = null;
        if (areas != null) {
            int size = areas.size();
            if (size != 0) {
                jsonArray = new JSONArray();
                for (RunTimeArea area : areas) {
                    JSONObject json = area.collect();
                    if (json != null) {
                        jsonArray.put(json);
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * 更新布局区间
     *
     * @param newBoundaries
     */
    public final void setBoundaries(long... newBoundaries) {
        // A list of fewer than two values defines no range and is ignored, so the current layout
        // stays in place.
        if (newBoundaries.length > 1) {
            boolean equal = (newBoundaries.length > 1)
                    && (boundaries != null)
                    && (boundaries.length > 1)
                    && newBoundaries.length == boundaries.length;//是否相同
            // Identical boundaries keep the existing ranges and their pending counts; any
            // difference rebuilds the ranges from scratch.
            if (equal) {
                for (int index = 0; index < newBoundaries.length; index++) {
                    if (newBoundaries[index] != boundaries[index]) {
                        equal = false;
                        break;
                    }
                }
            }
            //区间有变化
            if (!equal) {
                //重新布局区间
                boundaries = newBoundaries;
                int len = newBoundaries.length - 1;//热点区间数
                if (len > 0) {
                    // The old range objects are discarded, so counts that toJson has not yet
                    // collected are lost when the boundaries really change.
                    areas.clear();
                    for (int index = 0; index < len; index++) {
                        long min = newBoundaries[index];
                        long max = newBoundaries[index + 1];
                        // This check rejects descending neighbours. Equal neighbours, or a
                        // negative first boundary, pass here but are then rejected by the
                        // RunTimeAreaImpl constructor. In either case the exception leaves
                        // boundaries already replaced and areas only partly rebuilt.
                        if (min > max) {
                            throw new IllegalArgumentException(
                                    "minMillis <" + min + "> is more than maxMillis <" + max + ">");
                        }
                        RunTimeAreaImpl realRunTimeArea = new RunTimeAreaImpl(min, max);
                        areas.add(realRunTimeArea);
                    }
                } else {
                    if (ApmLog.isEnabled()) {
                        ApmLog.info(TAG, "can't support runTimeArray : " + Arrays.toString(newBoundaries));
                    }
                }
                //构建单链表关系
                linkAreas();
                //默认区间
                if (areas != null) {
                    int size = areas.size();
                    if (size != 0) {
                        currentArea = areas.get(0);
                    }
                }
            }
        }
    }

    /**
     * 检查区间边界是否与当前相同
     * @param runTimeArray
     * @return
     */
    private boolean matchesBoundaries(long... runTimeArray) {
        // Does the same comparison that setBoundaries makes inline, and also accepts a null
        // argument. It returns true only for two arrays longer than one element, of equal length,
        // with equal elements in the same order.
        boolean equal = (runTimeArray != null)
                && (runTimeArray.length > 1)
                && (boundaries != null)
                && (boundaries.length > 1)
                && runTimeArray.length == boundaries.length;//是否相同
        if (equal) {
            for (int index = 0; index < runTimeArray.length; index++) {
                if (runTimeArray[index] != boundaries[index]) {
                    equal = false;
                    break;
                }
            }
        }
        return equal;
    }

    /**
     * 指向默认的区间
     */
    private void resetCurrent() {
        if (areas != null) {
            int size = areas.size();
            if (size != 0) {
                currentArea = areas.get(0);
            }
        }
    }

    private void buildAreas(long... runTimeArray) {
        // Builds the ranges the same way setBoundaries does, but neither links them nor moves
        // currentArea. A null or single-value input only logs.
        if (runTimeArray != null) {
            int len = runTimeArray.length - 1;//热点区间数
            if (len > 0) {
                areas.clear();
                for (int index = 0; index < len; index++) {
                    long min = runTimeArray[index];
                    long max = runTimeArray[index + 1];
                    if (min > max) {
                        throw new IllegalArgumentException(
                                "minMillis <" + min + "> is more than maxMillis <" + max + ">");
                    }
                    RunTimeAreaImpl realRunTimeArea = new RunTimeAreaImpl(min, max);
                    areas.add(realRunTimeArea);
                }
                return;
            }
        }
        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG, "can't support runTimeArray : " + Arrays.toString(runTimeArray));
        }
    }

    /**
     * 链接运行时间区间
     */
    private void linkAreas() {
        if (areas != null) {
            if (!areas.isEmpty()) {
                // Each range is linked to the next higher one. The last range keeps next as null,
                // which ends the forwarding.
                int size = areas.size() - 1;
                for (int index = 0; index < size; index++) {
                    RunTimeArea prev = areas.get(index);
                    RunTimeArea next = areas.get(index + 1);
                    prev.setNext(next);
                }
            }
        }
    }

    private long[] getBoundaries() {
        return boundaries;
    }
}
