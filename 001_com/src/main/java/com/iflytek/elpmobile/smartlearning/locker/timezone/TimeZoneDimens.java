package com.iflytek.elpmobile.smartlearning.locker.timezone;

/**
 * Sizes of the lock screen's clock, scaled with the screen width against a 1080 pixel wide
 * design: the time 60 and the date 16 (text sizes), the date 12 pixels below the time.
 */
public final class TimeZoneDimens {

    private static final float DESIGN_WIDTH = 1080f;

    private static float scale = 1f;

    private TimeZoneDimens() {
    }

    /** Call before reading the sizes. */
    public static void init(int screenWidth) {
        scale = screenWidth > 0 ? screenWidth / DESIGN_WIDTH : 1f;
    }

    public static float getTimeTextSize() {
        return 60f * Math.max(scale, 0.6f);
    }

    public static float getDateTextSize() {
        return 16f * Math.max(scale, 0.6f);
    }

    public static int getDateMarginTop() {
        return Math.round(12f * scale);
    }
}
