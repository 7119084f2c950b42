package com.iflytek.elpmobile.study.locker.background;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The phone's wallpaper as the lock screen's background, loaded once and kept until the wallpaper
 * changes or the locker lets it go. Null when the wallpaper can't be read.
 */
public class WallpaperLoader {

    private static WallpaperLoader instance;

    private final Context context;
    private Bitmap wallpaper;

    private WallpaperLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WallpaperLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperLoader(context);
        }
        return instance;
    }

    public synchronized Bitmap getWallpaper() {
        if (wallpaper == null) {
            wallpaper = load();
        }
        return wallpaper;
    }

    /** The wallpaper was changed: the next {@link #getWallpaper} reads it again. */
    public synchronized void onWallpaperChanged() {
        wallpaper = null;
    }

    /** Lets the loaded wallpaper go (the views showing it must have dropped it). */
    public synchronized void release() {
        wallpaper = null;
    }

    private Bitmap load() {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (SecurityException e) {
            // Reading the wallpaper needs the storage right on newer systems.
            return null;
        } catch (RuntimeException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
