package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Paddings of the password screens, scaled to the screen (designed for 720 x 1280).
 */
public class LayoutMetrics {

    private final int screenWidth;
    private final int screenHeight;

    private LayoutMetrics(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public static LayoutMetrics from(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new LayoutMetrics(Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels));
    }

    /** Left and right padding of the digit pad: 60 px on a 720 px wide screen. */
    public int horizontalPadding() {
        return screenWidth * 60 / 720;
    }

    /**
     * Top padding unit of the digit pad: 40 px on a 1280 px tall screen; the lock screen (mode 0)
     * leaves more room for the clock above, 60 px.
     */
    public int verticalPadding(int mode) {
        int base = mode == 0 ? 60 : 40;
        return screenHeight * base / 1280;
    }
}
