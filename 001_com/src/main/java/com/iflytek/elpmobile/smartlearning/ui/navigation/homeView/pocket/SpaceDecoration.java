package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The space between the rows of a course list: each row after the first keeps this gap above it. */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? space : 0, 0, 0);
    }
}
