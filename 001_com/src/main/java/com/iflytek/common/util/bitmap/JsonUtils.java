package com.iflytek.common.util.bitmap;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.common.util.io.CacheStore;

/**
 * Json构造和访问的帮助类
 */
public final class JsonUtils {

    /**
     * Static helpers only, so the private constructor blocks instantiation.
     */
    private JsonUtils() {
    }

    /**
     * 根据 key/value 生成 json
     *
     * @param key
     * @param value
     * @return
     */
    public static JSONObject buildJson(String key, Object value) {
        return putValue(null, key, value);
    }

    /**
     * 将一对key/value添加到json
     *
     * @param param
     * @param key
     * @param value
     * @return
     */
    public static JSONObject putValue(JSONObject param, String key, Object value) {
        // An empty key or null value adds nothing and returns param as given, which can still be
        // null.
        if (TextUtils.isEmpty(key) || value == null) {
            return param;
        }
        if (param == null) {
            param = new JSONObject();
        }
        // A failed put is swallowed; the object is returned without that key.
        try {
            param.put(key, value);
        } catch (JSONException e) {
            // ignored
        }
        return param;
    }

    /**
     * build json list
     *
     * @param key
     * @param list
     * @return
     */
    public static JSONObject buildJsonList(String key, List<?> list) {
        return putList(null, key, list);
    }

    /**
     * 将 key/list 添加到json
     *
     * @param param
     * @param key
     * @param list
     * @return
     */
    public static JSONObject putList(JSONObject param, String key, List<?> list) {
        // A null list leaves param untouched; an empty list still adds an empty array.
        if (TextUtils.isEmpty(key) || list == null) {
            return param;
        }
        if (param == null) {
            param = new JSONObject();
        }
        // Each list element becomes one array entry in list order.
        JSONArray array = new JSONArray(list);
        try {
            param.put(key, array);
        } catch (JSONException e) {
            // ignored
        }
        return param;
    }

    /**
     * 将 {@link Map} 转为 json
     *
     * @param params
     * @return
     */
    public static JSONObject fromMap(Map<String, String> params) {
        return putMap(null, params);
    }

    /**
     * 将 {@link Map} 类型的参数填充到json param
     *
     * @param param
     * @param dataMap
     * @return
     */
    public static JSONObject putMap(JSONObject param, Map<String, String> dataMap) {
        // Null or empty maps return param unchanged, so fromMap of an empty map yields null rather
        // than an empty object.
        if (dataMap == null || dataMap.isEmpty()) {
            return param;
        }
        if (param == null) {
            param = new JSONObject();
        }
        // Later entries overwrite earlier ones only if keys repeat; a failing entry is skipped and
        // the rest are still added.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            try {
                param.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // ignored
            }
        }
        return param;
    }

    /**
     * Json解析，当解析异常的时候将此异常捕获，此时将返回 null
     *
     * @param jsonStr
     * @return
     */
    public static JSONObject parse(String jsonStr) {
        // Stays null when the text is not a valid JSON object.
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            // ignored
        }
        return json;
    }

    /**
     * 根据key从jsonObject中取JSONObject对象
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        JSONObject object = null;
        // A null object or empty key skips the lookup; a missing key or a value of the wrong type
        // also yields null.
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                object = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return object;
    }

    /**
     * 根据key从jsonObject中取布尔值
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        // Defaults to false when the key is absent or the value cannot be read as a boolean.
        boolean value = false;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                value = jsonObject.getBoolean(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return value;
    }

    /**
     * 根据key从jsonObject中取长整型值
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static Long getLong(JSONObject jsonObject, String key) {
        // Never null: 0 stands for both a missing key and a stored zero.
        Long value = 0L;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                value = jsonObject.getLong(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return value;
    }

    /**
     * 根据key从jsonObject中取字符串
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static String getString(JSONObject jsonObject, String key) {
        // Null means absent or unreadable; non-string values come back in their string form.
        String result = null;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                result = jsonObject.getString(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return result;
    }

    /**
     * 根据key从jsonObject中取JSONArray对象
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        JSONArray array = null;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                array = jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return array;
    }

    /**
     * 根据key从jsonObject中Object实例
     *
     * @param jsonObject
     * @param key
     * @return
     */
    public static Object getObject(JSONObject jsonObject, String key) {
        Object object = null;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                object = jsonObject.get(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return object;
    }

    /***
     * 获取Int值
     * @param jsonObject
     * @param key
     * @return
     */
    public static Integer getInt(JSONObject jsonObject, String key) {
        // Never null: 0 is returned for a missing key, an empty key or an unconvertible value.
        Integer object = 0;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                object = jsonObject.getInt(key);
            } catch (JSONException e) {
                // ignored
            }
        }
        return object;
    }

    /**
     * load json using the given context
     *
     * @param path
     * @return
     */
    public static JSONObject loadJson(String path, Context context) {
        return loadJsonSource(path, true, context);
    }

    /**
     * load json without a context
     *
     * @param path
     * @return
     */
    public static JSONObject loadJsonLocal(String path) {
        return loadJsonSource(path, false, null);
    }

    /**
     * load json source
     *
     * @param path
     * @param sync true - 使用 context 读取内容
     * @return
     */
    public static JSONObject loadJsonSource(String path, boolean sync, Context context) {
        String str;
        // true reads through the given context; false ignores context, so it may be null.
        if (sync) {
            str = CacheStore.readContent(context, path);
        } else {
            str = CacheStore.readLocalContent(path);
        }
        // Content that could not be read and content that is not valid JSON both return null.
        return str == null ? null : parse(str);
    }

    /**
     * 将json列表转成json数组对象
     *
     * @param list
     * @return
     */
    public static JSONArray toJsonArray(List<JSONObject> list) {
        JSONArray jsonArray = new JSONArray();
        // list must be non-null; elements keep their order.
        for (JSONObject j : list) {
            jsonArray.put(j);
        }
        return jsonArray;
    }

    /**
     * 解析字符串为 {@link JSONArray}
     *
     * @param list
     * @return
     */
    public static JSONArray parseArray(String list) {
        JSONArray jsonArray = null;
        // A null string returns null without attempting to parse.
        if (list != null) {
            try {
                jsonArray = new JSONArray(list);
            } catch (JSONException e) {
                // ignored
            }
        }
        return jsonArray;
    }

}
