package com.iflytek.elpmobile.smartlearning.guess.util;

import android.graphics.Bitmap;

import android.widget.LinearLayout;

public class ViewBitmapUtil {
    public Bitmap getViewBitmap(LinearLayout arg0) {
        return null;
    }
}
