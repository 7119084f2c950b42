package com.iflytek.elpmobile.framework.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Small string helpers. */
public class StringHelper {

    /** Whether both texts are the same, ignoring white space around them (null equals null). */
    public static boolean equalsText(String a, String b) {
        return TextUtils.equals(a == null ? null : a.trim(), b == null ? null : b.trim());
    }

    /** The text URL-encoded as UTF-8; "" for null. */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
