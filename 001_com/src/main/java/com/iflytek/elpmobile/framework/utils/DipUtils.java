package com.iflytek.elpmobile.framework.utils;

import android.content.Context;

/** dip to pixel conversion with the screen density of the context. */
public class DipUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
