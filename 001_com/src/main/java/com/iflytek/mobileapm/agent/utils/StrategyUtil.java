/*
 * Converts strategy key-value pairs, from a string map or a JSON object, into a Bundle whose
 * values are typed per key. Both entry points return null for null or empty input and pass each
 * pair to fillBundleKeyAndValue. That method picks boolean, long, string, double or int by the
 * key's name and silently drops keys it does not list.
 */
package com.iflytek.mobileapm.agent.utils;

import android.os.Bundle;

import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 策略值解析转移
 */
public final class StrategyUtil {

    private final static String TAG = "StrategyUtil";

    /**
     * @param strategies 策略键值对
     * @return bundle key为策略的key,value为策略的值
     */
    public static Bundle strMap2Bundle(Map<String, String> strategies) {
        if (strategies == null || strategies.isEmpty()) {
            return null;
        }

        Iterator<Map.Entry<String, String>> iterator = strategies.entrySet().iterator();
        Bundle strategiesBundle = new Bundle();

        // Unlisted keys and values that fail to parse are skipped, so the Bundle can be empty even
        // though the map was not.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            fillBundleKeyAndValue(strategiesBundle, entry.getKey(), entry.getValue());
        }

        return strategiesBundle;
    }

    /**
     * @param jsonObject 策略json对象
     * @return bundle key为策略的key,value为策略的值
     */
    public static Bundle jsonObj2Bundle(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return null;
        }

        Bundle strategiesBundle = new Bundle();
        String key;
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            key = it.next();
            // A key whose value cannot be read is skipped without logging, and the other keys
            // still go in.
            try {
                fillBundleKeyAndValue(strategiesBundle, key, jsonObject.getString(key));
            } catch (Throwable igoned) {

            }
        }

        return strategiesBundle;
    }

    private static void fillBundleKeyAndValue(Bundle bundle, String key, String value) {
        try {
            // Boolean.valueOf never throws: any value other than "true" in any letter case,
            // including null, stores false.
            if ("kbheb".equals(key) || "kbea".equals(key)) {
                bundle.putBoolean(key, Boolean.valueOf(value));
            } else if ("klbmmt".equals(key) || "klbwmt".equals(key) || "klmsmfd".equals(key) || "klmsmp".equals(key)
                    || "klmup".equals(key)) {
                // A non-numeric or null value throws here, is caught and logged below, and the key
                // is left out; e.g. "12" stores 12L and "abc" stores nothing.
                bundle.putLong(key, Long.valueOf(value));
            } else if ("ktim".equals(key) || "ktum".equals(key) || "ktmmtrta".equals(key) || "ktdl".equals(key)) {
                bundle.putString(key, value);
            } else if ("kdmsmcv".equals(key)) {
                bundle.putDouble(key, Double.valueOf(value));
            } else if ("kimbt".equals(key)) {
                bundle.putInt(key, Integer.valueOf(value));
            }
        } catch (Throwable igoned) {
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "put value exception key: " + key + " value: " + value, igoned);
            }
        }
    }
}
