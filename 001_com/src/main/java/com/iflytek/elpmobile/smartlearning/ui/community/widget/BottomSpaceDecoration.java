/*
 * Adds the same fixed gap below every RecyclerView item and leaves the other three offsets
 * untouched.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public BottomSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // The value is used as given, in pixels, for each item including the last one, so a
        // spacing of 20 puts a 20px gap under every row.
        outRect.bottom = spacing;
    }
}
