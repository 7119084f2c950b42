package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Sets large pictures as view backgrounds, decoded in the lighter RGB_565 format.
 */
public class ImageLoadUtils {

    public static void setBackground(Context context, View view, int drawableRes) {
        if (view == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, options);
        if (bitmap != null) {
            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(drawableRes);
        }
    }
}
