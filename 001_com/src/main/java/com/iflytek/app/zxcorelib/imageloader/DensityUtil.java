package com.iflytek.app.zxcorelib.imageloader;

import android.content.Context;

/** dp to pixels at the screen's density. */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
