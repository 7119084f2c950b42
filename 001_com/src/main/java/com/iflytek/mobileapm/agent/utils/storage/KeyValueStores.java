package com.iflytek.mobileapm.agent.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 SharedPreferences 保存的 {@link KeyValueStore}
 */
public final class KeyValueStores {

    private KeyValueStores() {
    }

    public static KeyValueStore get(Context context, String name) {
        final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return new KeyValueStore() {
            @Override
            public long getLong(String key) {
                return prefs.getLong(key, 0L);
            }

            @Override
            public void setLong(String key, long value) {
                prefs.edit().putLong(key, value).apply();
            }
        };
    }
}
