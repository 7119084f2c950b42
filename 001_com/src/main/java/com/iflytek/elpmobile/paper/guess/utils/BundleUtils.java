package com.iflytek.elpmobile.paper.guess.utils;

import android.os.Bundle;

/** A bundle's value, or the default when the bundle has none or an empty one: the push part's BundleUtils reads it. */
public class BundleUtils {

    public static CharSequence getCharSequence(Bundle bundle, String key, String defaultValue) {
        return com.iflytek.elpmobile.smartlearning.jpush.BundleUtils.getCharSequenceOrDefault(bundle, key, defaultValue);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        return com.iflytek.elpmobile.smartlearning.jpush.BundleUtils.getStringOrDefault(bundle, key, defaultValue);
    }
}
