package com.iflytek.elpmobile.study.errorbook.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Every item gets the same inset on all four sides. Two neighbouring items therefore sit twice the
 * spacing apart, while list edges get it once. With spacing 8 px there is 16 px between items and
 * 8 px at the edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * spacing is in pixels, the unit RecyclerView uses for item offsets.
     */
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * <p>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildLayoutPosition(android.view.View)} to get the adapter
     * position of the View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
