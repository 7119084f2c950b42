package com.iflytek.elpmobile.study.locker.inittialsetting;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts a hint window (e.g. an {@link InitialSettingFloatWindow}) over other apps and takes it
 * away again. Needs the "draw over other apps" right; without it nothing is shown.
 */
public class FloatWindowHelper {

    public static boolean addFloatWindow(Context context, View view, int width, int height) {
        if (context == null || view == null || view.getParent() != null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        lp.gravity = Gravity.CENTER;
        lp.width = width;
        lp.height = height;
        try {
            wm.addView(view, lp);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Takes the window away; a window that is not shown is ignored. */
    public static void removeFloatWindow(Context context, View view) {
        if (context == null || view == null || view.getParent() == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            wm.removeView(view);
        } catch (RuntimeException ignored) {
            // Already gone.
        }
    }
}
