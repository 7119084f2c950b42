package com.iflytek.elpmobile.study.locker.lockscreen;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.iflytek.elpmobile.study.locker.LockerRootView;
import com.iflytek.elpmobile.study.locker.LockerRootViewController;

import java.lang.ref.WeakReference;

/**
 * Makes the lock screen own the whole display while it is active: the status and navigation bars
 * are hidden (they come back after a swipe from the edge, then hide again) and the view takes the
 * focus. {@link #dismiss} gives the bars back.
 */
public class LockScreenHelper {

    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);

    private final Context context;
    private final LockerRootViewController controller;
    private WeakReference<LockerRootView> viewRef;
    private boolean active;

    public LockScreenHelper(Context context, LockerRootViewController controller) {
        this.context = context.getApplicationContext();
        this.controller = controller;
    }

    public void attach(LockerRootView view) {
        viewRef = new WeakReference<LockerRootView>(view);
    }

    public void activate() {
        LockerRootView view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        active = true;
        view.setSystemUiVisibility(IMMERSIVE_FLAGS);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public void dismiss() {
        LockerRootView view = viewRef == null ? null : viewRef.get();
        active = false;
        if (view != null) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            view.clearFocus();
        }
    }

    public boolean isActive() {
        return active;
    }
}
