package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the given space (px) to the right of every item of a RecyclerView (a negative space makes
 * items overlap); none with the no-argument form.
 */
public class RightSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RightSpaceDecoration(int space) {
        this.space = space;
    }

    public RightSpaceDecoration() {
        this(0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
