package com.iflytek.elpmobile.study.locker;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * A device without a wallpaper, unless a test sets one ({@link #wallpaper}). Robolectric's own WallpaperManager shadow
 * names a class that the SDK 35 jar lacks (android.app.wallpaper.WallpaperDescription), so the lock screen's wallpaper
 * read would fail to load the class.
 */
@Implements(WallpaperManager.class)
public class ShadowNoWallpaper {

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    /** The device's wallpaper (none: null). */
    static Drawable wallpaper;

    @Implementation
    protected Drawable getDrawable() {
        return wallpaper;
    }
}
