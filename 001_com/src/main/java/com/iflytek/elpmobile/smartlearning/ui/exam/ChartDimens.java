package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the exam report's charts, in pixels for the screen (set by init, which the report
 * fragments call before building their views): fixed dp sizes, and the cover, navigation items and
 * columns as parts of the screen width.
 */
final class ChartDimens {

    private static float density = 2f;
    private static int screenWidth = 720;

    private ChartDimens() {
    }

    static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
    }

    private static int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    static int getIconSize() {
        return dp(24);
    }

    static int getVerticalPadding() {
        return dp(12);
    }

    static int getHeaderHeight() {
        return dp(48);
    }

    static int getChartHeight() {
        return dp(160);
    }

    static int getBarWidth() {
        return dp(24);
    }

    static int getScoreTrendHeight() {
        return dp(200);
    }

    static int getOutlineHeight() {
        return dp(120);
    }

    static int getExpandedOutlineHeight() {
        return dp(240);
    }

    /** The cover of the all-subjects report: half as tall as the screen is wide. */
    static int getCoverHeight() {
        return screenWidth / 2;
    }

    /** Four guide items across the screen. */
    static int getNavigateItemWidth() {
        return screenWidth / 4;
    }

    /** Five class columns across the screen. */
    static int getColumnWidth() {
        return screenWidth / 5;
    }
}
