package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

/** Opens the dialer with a number (see DialUtils). */
public class CallUtils {

    public static void dial(Context context, String phoneNumber) {
        DialUtils.callPhone(context, phoneNumber);
    }
}
