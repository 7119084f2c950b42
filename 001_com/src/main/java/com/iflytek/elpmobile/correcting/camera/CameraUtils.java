/*
 * Static camera helpers that turn a touch point into a rectangle in a -1000..1000 coordinate
 * space, check for camera hardware, pick a cache folder, rotate bitmaps and read screen metrics.
 * Each method stands alone, and no state is kept between calls.
 */
package com.iflytek.elpmobile.correcting.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * 工具类
 */

public class CameraUtils {


    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics metrics2 = new DisplayMetrics();
        // The newly allocated DisplayMetrics is thrown away; the caller gets the object held by
        // the context's resources.
        metrics2 = context.getResources().getDisplayMetrics();
        return metrics2;
    }

    /**
     * Maps a touch at (x, y) to a rectangle in a space that runs from -1000 to 1000 on each axis
     * across the bounds left..right and top..bottom, sized at focusSize times the view's width and
     * height. Example: bounds 0..1000 by 0..2000, view 1000x2000, focusSize 0.1 and touch (500,
     * 1000) give realSize 100, realHeight 200 and ratios 0.5 and 1.0, so the result is (-100,
     * -100, 100, 100).
     */
    public static Rect calculateTouchArea(int viewWidth, int viewHeight, float focusSize,
                                          float x, float y, int left, int right, int top, int bottom) {
        int realSize = (int) (focusSize * viewWidth);
        int realHeight = (int) (focusSize * viewHeight);
        int sideHalfLength = realSize / 2;
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;

        double ratioWidth = ((double) right - left) / 2000;
        double ratioHeight = ((double) bottom - top) / 2000;

        int www = (int)((x - sideHalfLength - centerX) / ratioWidth);
        int qqq = clamp(www, -1000, 1000);
        int l = clamp((int)((y - realHeight / 2 - centerY) / ratioHeight), -1000, 1000);
        // Right and bottom are measured from the already clamped left and top. Near the low edges
        // the box keeps its size and moves inward; near the high edges it is cut off at 1000.
        int r = clamp((int)(qqq + realSize / ratioWidth), -1000, 1000);
        int b = clamp((int)(l + realHeight / ratioHeight), -1000, 1000);

        return new Rect(qqq, l, r, b);

    }
    public static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    /**
     * 判断是否具有摄像头
     * @return true 拥有摄像头硬件
     */
    public static boolean hasCamera(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 缓存目录
     */
    public static String getCacheDirectory(Context context) {
        String cacheFolderName = null;
        // External storage is used only when it is mounted. Whenever the platform returns an
        // app-specific external cache dir, that dir replaces the path built under the storage
        // root.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheFolderName = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "" + File.separator + "cloudteacher" +
                    File.separator + "";
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                cacheFolderName = dir.getPath();
            }
        }
        // Falls back to the internal cache dir only when external storage was not mounted, and
        // only if that dir exists; otherwise the method returns null.
        if (cacheFolderName == null) {
            File dir = context.getCacheDir();
            if (dir != null && dir.exists()) {
                cacheFolderName = dir.getPath();
            }
        }
        return cacheFolderName;
    }

    /**
     * 旋转bitmap
     */
    public static Bitmap rotate(Bitmap src, int degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // A rotation of zero degrees or a null bitmap returns the input as is, with no allocation.
        if (degree == 0 || src == null) {
            return src;
        }
        // setup rotation degree
        matrix.postRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);

        // return new bitmap rotated using matrix
        Bitmap temp = null;
        try {
            temp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            temp = null;
        }

        if (temp == null) {
            return src;
        } else if (src != temp) {
            src.recycle();
            src = temp;
        }

        return src;
    }

    /**
     * 屏幕高
     */
    public static final int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽
     */
    public static final int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
