/*
 * Carries one block-rate report: how many loop iterations ran, how many of them were blocks, and
 * an optional JSON array of details. asJson serialises these values, and the report is filed under
 * the block-rate storage key.
 */
package com.iflytek.mobileapm.agent.blockdetect.data;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.blockdetect.storage.StorageKeys;
import com.iflytek.mobileapm.agent.objectpool.ReportItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存储卡顿率
 */

public final class BlockRateInfo implements ReportItem,ApmData {
    public BlockRateInfo() {
    }

    public long loopCount;//循环次数
    public long blockCount;//卡顿次数
    public JSONArray details;

    private BlockRateInfo setCounts(long loopCount, long blockCount) {
        this.loopCount = loopCount;
        this.blockCount = blockCount;
        return this;
    }

    @Override
    public final String toString() {
        return "BlockRateInfo{" +
                "loopCount=" + loopCount +
                ", blockCount=" + blockCount +
                '}';
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final String getKey() {
        return StorageKeys.storageBlockRateKey;
    }

    @Override
    public final String getName() {
        return StorageKeys.emptyKeyE;
    }

    private void clearCounts() {
        this.loopCount = 0;
        this.blockCount = 0;
    }

    @Override
    public final JSONObject asJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(StorageKeys.emptyKeyE, loopCount);
            json.putOpt(StorageKeys.emptyKeyE, blockCount);
            // details is added only when it has been set. Exceptions thrown while the object is
            // built are swallowed, and the partly filled object is returned.
            if (details!=null){
                json.put(StorageKeys.emptyKeyE,details);
            }
        } catch (Throwable t) {

        }
        return json;
    }

    @Override
    public final void reset() {
        // Zeroes the two counts but leaves details in place, so a reused instance keeps its
        // previous array until it is reassigned.
        this.loopCount = 0;
        this.blockCount = 0;
    }
}
