package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the given space (px) below every item of a RecyclerView; none with the no-argument form.
 */
public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomSpaceDecoration(int space) {
        this.space = space;
    }

    public BottomSpaceDecoration() {
        this(0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
