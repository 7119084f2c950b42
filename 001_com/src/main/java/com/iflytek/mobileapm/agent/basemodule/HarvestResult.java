/*
 * Pairs a harvest key with the JSON array a DataStorage produced. The constructor is private, so
 * instances come only from obtain(key, array), though both fields stay settable afterwards.
 */
package com.iflytek.mobileapm.agent.basemodule;

import org.json.JSONArray;

/**
 * Harvest数据
 *
 */
@SuppressWarnings("unused")
public final class HarvestResult {

    private String mHarvestKey;
    private JSONArray mJSONArray;

    private HarvestResult() {
    }

    public final void setJSONArray(JSONArray jsonArray) {
        mJSONArray = jsonArray;
    }

    public final String getHarvestKey() {
        return mHarvestKey;
    }

    public final void setHarvestKey(String mHarvestKey) {
        this.mHarvestKey = mHarvestKey;
    }

    public final JSONArray asJsonArray() {
        return mJSONArray;
    }

    /**
     * Single creation point for instances; it always allocates a new object and nothing is pooled.
     */
    private static HarvestResult obtain() {
        final HarvestResult harvestResult = new HarvestResult();
        return harvestResult;
    }

    public static HarvestResult obtain(String key, JSONArray jsonArray) {
        final HarvestResult result = obtain();
        result.setHarvestKey(key);
        result.setJSONArray(jsonArray);
        return result;
    }
}
