package com.iflytek.elpmobile.study.locker;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts the lock screen in its own full-screen window over everything (it needs the "draw over
 * other apps" right) and takes it away again. While the lock screen shows, the window keeps the
 * screen on; {@link #release} lets the screen time out normally again.
 */
public class WindowHelper {

    private static WindowHelper instance;

    private final WindowManager windowManager;
    private View attachedView;
    private WindowManager.LayoutParams params;

    private WindowHelper(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized WindowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WindowHelper(context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams buildParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        return lp;
    }

    /** Shows the view in the lock-screen window (one view at a time). */
    public synchronized void attach(View view) {
        if (view == null || view == attachedView) {
            return;
        }
        detach(attachedView);
        params = buildParams();
        try {
            windowManager.addView(view, params);
            attachedView = view;
        } catch (RuntimeException e) {
            // No right to draw over other apps: the locker can't show.
            attachedView = null;
        }
    }

    public synchronized void detach(View view) {
        if (view == null || view != attachedView) {
            return;
        }
        try {
            windowManager.removeView(view);
        } catch (RuntimeException ignored) {
            // Already removed.
        }
        attachedView = null;
    }

    /** Lets the screen turn off on its normal timeout while the lock screen stays. */
    public synchronized void release() {
        if (attachedView == null || params == null) {
            return;
        }
        params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        try {
            windowManager.updateViewLayout(attachedView, params);
        } catch (RuntimeException ignored) {
            // The window went away meanwhile.
        }
    }

    public synchronized boolean isAttached() {
        return attachedView != null;
    }
}
