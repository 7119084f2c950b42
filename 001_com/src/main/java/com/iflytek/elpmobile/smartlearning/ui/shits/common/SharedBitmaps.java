package com.iflytek.elpmobile.smartlearning.ui.shits.common;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** The pictures attached to the post being written, shared with the picture preview. */
public class SharedBitmaps {
    public static ArrayList<Bitmap> bitmaps;
}
