package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

/** dp to pixels, rounded. */
public class p {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
