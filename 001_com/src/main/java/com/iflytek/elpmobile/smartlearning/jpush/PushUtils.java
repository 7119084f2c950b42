package com.iflytek.elpmobile.smartlearning.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/** Checks for the push registration: valid alias/tag text and whether a network is there. */
public class PushUtils {

    private static final Pattern VALID = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|-]+$");

    /** An alias or tag may hold letters, digits, Chinese characters and _@!#$&*+=.|- . */
    public static boolean isValidTagOrAlias(String text) {
        return text != null && VALID.matcher(text).matches();
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
