package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The offset between the pictures of a horizontal row: each picture after the first moves by this much
 * from the one before it (a negative offset lays them over each other).
 */
public class OffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public OffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(parent.getChildAdapterPosition(view) > 0 ? offset : 0, 0, 0, 0);
    }
}
