package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ViewUtils {

    /**
     * Sets a drawable resource as the view's background; a null view is skipped.
     */
    public static void setViewBackground(Context context, View view, int drawableRes) {
        if (context == null || view == null) {
            return;
        }
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }
}
