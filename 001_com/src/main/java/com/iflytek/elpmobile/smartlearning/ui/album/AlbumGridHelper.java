package com.iflytek.elpmobile.smartlearning.ui.album;

import com.iflytek.elpmobile.utils.ScreenUtils;

/** Sizes of the album's picture grid: four columns filling the screen width. */
final class AlbumGridHelper {

    private static final int COLUMNS = 4;
    private static final int SPACING = 4;

    private AlbumGridHelper() {
    }

    static int getColumnCount() {
        return COLUMNS;
    }

    static int getColumnWidth() {
        return (ScreenUtils.getScreenWidth() - (COLUMNS - 1) * SPACING) / COLUMNS;
    }

    static int getVerticalSpacing() {
        return SPACING;
    }

    static int getHorizontalSpacing() {
        return SPACING;
    }
}
