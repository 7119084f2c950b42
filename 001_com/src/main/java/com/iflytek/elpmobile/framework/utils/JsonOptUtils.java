package com.iflytek.elpmobile.framework.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads: opt(json, key, default) gives the value or the default, optArray(json, key) the
 * array (or null), optObject(array, i) the object at i (or null).
 */
public class JsonOptUtils {

    public static String opt(JSONObject json, String key, String def) {
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }

    public static int opt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static long opt(JSONObject json, String key, long def) {
        return json == null ? def : json.optLong(key, def);
    }

    public static double opt(JSONObject json, String key, double def) {
        return json == null ? def : json.optDouble(key, def);
    }

    public static boolean opt(JSONObject json, String key, boolean def) {
        return json == null ? def : json.optBoolean(key, def);
    }

    public static JSONArray optArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject optObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
