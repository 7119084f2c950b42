package com.iflytek.oauth.db;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * 数据库版本配置按 "version" 从小到大排列
 */
class VersionComparator implements Comparator<JSONObject> {

    @Override
    public int compare(JSONObject a, JSONObject b) {
        int va = a == null ? 0 : a.optInt("version");
        int vb = b == null ? 0 : b.optInt("version");
        return va < vb ? -1 : (va == vb ? 0 : 1);
    }
}
