/*
 * Gives every RecyclerView item that has an adapter position, the first one included, a top gap of
 * the given size.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

        @Override
        public void getItemOffsets(Rect outRect, View
        view, RecyclerView parent, RecyclerView.State state) {
            // getChildPosition returns -1 for a view with no adapter position, and such a view
            // gets no offset.
            if (parent.getChildPosition(view) != -1) {
                outRect.top = spacing;
            }
        }

}
