/*
 * Reports block-rate counts as a single "brlog" result while enabled. Each harvest drains the loop
 * and block counters from BlockRater and attaches the detector's JSON details when a detector was
 * set. No value is stored between harvests, so clear() has nothing to release.
 */
package com.iflytek.mobileapm.agent.blockdetect.harvest;

import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.mobileapm.agent.basemodule.storage.SingleValueStore;
import com.iflytek.mobileapm.agent.blockdetect.area.RunTimeAreaHolder;
import com.iflytek.mobileapm.agent.blockdetect.data.BlockRateInfo;
import com.iflytek.mobileapm.agent.blockdetect.data.BlockRater;

/**
 * 卡顿率信息收集，以"brlog"类型输出
 */
public final class BlockRateModule extends SingleValueStore {

    private static final int VERSION = 2;

    private static final String TAG = "BlockRateInfoDataStorag";

    private RunTimeAreaHolder detector;
    private boolean enabled;

    @Override
    protected final Object createValue() {
        return null;
    }

    private static BlockRateInfo getValue() {
        return null;
    }

    @Override
    public final HarvestResult harvest() {
        // While disabled, BlockRater is not drained at all and no result is produced.
        if (!enabled) {
            return null;
        }
        final long[] cp = BlockRater.drainCounts();
        final BlockRateInfo data = new BlockRateInfo();
        // Index 0 of the drained array is the loop count and index 1 the block count.
        data.loopCount = cp[0];
        data.blockCount = cp[1];

        //读取检测器的加载信息
        if (detector != null) {
            data.details = detector.toJson();
        }
        final HarvestResult result = HarvestResult.obtain("brlog",
                toJsonArray(data));
        return result;
    }

    @Override
    public final void clear() {
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final void setDetector(RunTimeAreaHolder detector) {
        this.detector = detector;
    }
}
