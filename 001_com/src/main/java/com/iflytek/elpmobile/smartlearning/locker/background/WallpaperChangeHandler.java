package com.iflytek.elpmobile.smartlearning.locker.background;

import android.content.Context;

/** Reacts to a new phone wallpaper: the lock screen takes it as its background. */
public class WallpaperChangeHandler {
    private static WallpaperChangeHandler instance;

    private final Context context;

    private WallpaperChangeHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WallpaperChangeHandler getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperChangeHandler(context);
        }
        return instance;
    }

    public void onWallpaperChanged() {
        BackgroundManager.getInstance(context).refresh();
    }
}
