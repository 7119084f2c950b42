package com.iflytek.elpmobile.study.locker.timezone;

/**
 * Sizes of the lock-screen clock, scaled to the screen (designed for 720 x 1280): the time at
 * 64 sp, the date at 16 sp, 4 px between them. {@link #setScreen} must run first.
 */
final class TimeZoneSizes {

    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;

    private static float scale = 1f;
    private static int screenHeight = (int) DESIGN_HEIGHT;

    private TimeZoneSizes() {
    }

    static void setScreen(int width, int height) {
        int w = Math.min(width, height);
        int h = Math.max(width, height);
        if (w <= 0 || h <= 0) {
            scale = 1f;
            return;
        }
        // The smaller of the two ratios, so the clock fits both ways.
        scale = Math.min(w / DESIGN_WIDTH, h / DESIGN_HEIGHT);
        // Text sizes are in sp, which already follow the density; only the screen shape counts.
        scale = Math.max(0.75f, Math.min(1.25f, scale / densityRatio(w)));
        screenHeight = h;
    }

    /** Screen width in 720-px "design" units compared with the usual xhdpi width. */
    private static float densityRatio(int width) {
        return Math.max(0.5f, width / DESIGN_WIDTH);
    }

    static float timeTextSize() {
        return 64f * scale;
    }

    static float dateTextSize() {
        return 16f * scale;
    }

    static int dateTopMargin() {
        return (int) (screenHeight / DESIGN_HEIGHT * 4);
    }
}
