/*
 * Keeps one static bitmap list shared across the app; recycleBitmaps discards it by setting the
 * field to null, and PostSender checks the list before it deletes temp files.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 图片内存管理类
 */
public class BitmapPool {
    public static ArrayList<Bitmap> bitmaps;

    public BitmapPool() {
    }

    /**
     * 清空当前缓存的位图列表
     */
    public static void recycleBitmaps() {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
            }
            bitmaps = null;
        }
    }


}
