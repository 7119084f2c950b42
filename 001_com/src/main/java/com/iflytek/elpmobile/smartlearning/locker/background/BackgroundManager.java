package com.iflytek.elpmobile.smartlearning.locker.background;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The lock screen's background: the phone's wallpaper, read once and kept until refresh() (after
 * the wallpaper changed or the user chose another background).
 */
public class BackgroundManager {
    private static BackgroundManager instance;

    private final Context context;
    private Drawable background;

    private BackgroundManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BackgroundManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundManager(context);
        }
        return instance;
    }

    /** The background to draw; null when the wallpaper cannot be read. */
    public synchronized Drawable getBackground() {
        if (background == null) {
            try {
                background = WallpaperManager.getInstance(context).getDrawable();
            } catch (RuntimeException e) {
                background = null;
            }
        }
        return background;
    }

    /** Forgets the kept background; the next read takes the current wallpaper. */
    public synchronized void refresh() {
        background = null;
    }
}
