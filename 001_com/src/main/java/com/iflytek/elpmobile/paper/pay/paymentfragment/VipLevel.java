/*
 * Holds one VIP level entry as three strings and parses a JSON array of such entries into a list
 * with Gson.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class VipLevel implements Serializable {
    public String code;
    public String name;
    public String level;

    public static List<VipLevel> getListFormJson(String json) {
        // Returns null both for null input and for any parse failure, so callers cannot tell a bad
        // input from a missing one.
        if (json == null) return null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();
        try {
            return gson.fromJson(json, new TypeToken<List<VipLevel>>() {
            }.getType());
        } catch (Exception ignored) {
        }
        return null;
    }
}
