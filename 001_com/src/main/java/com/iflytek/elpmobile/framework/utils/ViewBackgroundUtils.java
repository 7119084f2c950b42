package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.view.View;

/** Sets a large picture as a view's background (see ImageLoadUtils). */
public class ViewBackgroundUtils {

    public static void setBackground(Context context, View view, int drawableRes) {
        ImageLoadUtils.setBackground(context, view, drawableRes);
    }
}
