/*
 * Adds a fixed pixel gap after every RecyclerView item except the last adapter position: a right
 * gap for HORIZONTAL and a bottom gap for VERTICAL.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;
    private int spacing;

    /**
     * Create a ItemDecorator to add spacing between items
     * @param spacing pixel size
     * @param orientation HORIZONTAL or VERTICAL
     */
    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no adapter the offsets are left untouched.
        if (parent.getAdapter() == null){
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.top = 0;
        if (orientation == HORIZONTAL) {
            // With 5 items and spacing 8, positions 0–3 get right = 8 and position 4 gets 0; left
            // and top stay 0.
            if (pos != (count - 1)) {
                outRect.right = spacing;
            } else {
                outRect.right = 0;
            }
            outRect.bottom = 0;
        } else if (orientation == VERTICAL){
            if(pos != (count - 1)) {
                outRect.bottom = spacing;
            }else{
                outRect.bottom = 0;
            }
            outRect.right = 0;
        }

    }
}
