/*
 * Builds one backup record, a JSONObject holding "key", "type" and "data", each given as a string.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal object JsonEntryBuilder {

    fun toJson(key: String, type: String, value: String): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("key", key)
        jsonObject.put("type", type)
        jsonObject.put("data", value)
        return jsonObject
    }
}
