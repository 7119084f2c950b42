/*
 * Reads a String or CharSequence from a Bundle, falling back to the caller's default when the
 * bundle is null or the stored value is missing or empty.
 */
package com.iflytek.elpmobile.smartlearning.jpush;

import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtils {
    public static String getStringOrDefault(Bundle bundle, String key, String defaultValue) {
        String retValue = defaultValue;
        if (bundle != null) {
            String value = bundle.getString(key);
            // An empty string counts as absent too, so a stored "" still yields defaultValue.
            if (!TextUtils.isEmpty(value)) {
                retValue = value;
            }
        }
        return retValue;
    }

    public static CharSequence getCharSequenceOrDefault(Bundle bundle, String key, CharSequence defaultValue) {
        CharSequence retValue = defaultValue;
        if (bundle != null) {
            CharSequence value = bundle.getCharSequence(key);
            if (!TextUtils.isEmpty(value)) {
                retValue = value;
            }
        }
        return retValue;
    }
}
