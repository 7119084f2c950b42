/*
 * Turns APM records into JSON arrays for the storage classes, stamping every record with the
 * shared values held in DataStore.values. Each record supplies its own JSONObject through
 * asJson(). A record whose asJson() returns null is logged and left out. addCommonValues then
 * copies the shared key/value pairs onto each object before it is added to the array.
 */
package com.iflytek.mobileapm.agent.basemodule.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.basemodule.DataStorage;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.store.DataStore;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @brief   所有{@link DataStorage}的基类,主要协助将{@link ApmData}转化为JSONArray
 */
public abstract class JsonDataSerializer implements DataStorage {
    private static final String TAG = "BaseDataStorage";


    /**
     * Wraps a single record in a new array. The result is empty, never null, when asJson() yields
     * nothing.
     */
    public static JSONArray toJsonArray(@NonNull ApmData obj) {
        JSONArray rs = new JSONArray();
        JSONObject obj2json = obj.asJson();
        if (obj2json != null) {
            addCommonValues(obj2json);
            rs.put(obj2json);
        } else {
            ApmLog.info(TAG, obj + " build result is null, at Obj2JArray method.");
        }
        return rs;
    }

    /**
     * Copies each shared entry that has a non-empty key and a non-null value, replacing any field
     * of the same name already in the record. Any exception stops the copy silently, so an object
     * may end up with only some of the shared values.
     */
    private static void addCommonValues(@NonNull JSONObject obj2json) {
        try {
            Map<String, Object> values = DataStore.values;
            if (values != null && !values.isEmpty()) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    final String key = entry.getKey();
                    final Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        obj2json.putOpt(key, value);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null or empty collection gives an empty array. Null elements and records that produce no
     * JSON are skipped, so the array can be shorter than the input.
     */
    public static JSONArray toJsonArray(@Nullable final Collection<? extends ApmData> records) {
        JSONArray rs = new JSONArray();
        if (records != null && !records.isEmpty()) {
            for (ApmData obj : records) {
                if (obj != null) {
                    JSONObject obj2json = obj.asJson();
                    if (obj2json != null) {
                        addCommonValues(obj2json);
                        rs.put(obj2json);
                    } else {
                        ApmLog.info(TAG, obj + " build result is null, at Col2JArray method.");
                    }
                }
            }
        }
        return rs;
    }

}
