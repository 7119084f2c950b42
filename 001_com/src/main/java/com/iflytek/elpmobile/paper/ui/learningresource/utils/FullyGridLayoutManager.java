/*
 * A GridLayoutManager that sizes itself to its content by measuring items through the recycler and
 * adding one line size for each group of spanCount items. onMeasure walks every adapter position
 * and calls measureItem to fill the shared measuredSize array. An EXACTLY spec then overrides the
 * computed size. measureItem hands each measured view back to the recycler so layout can reuse it.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch output of measureItem, holding width at [0] and height at [1], both including
     * margins; it keeps the last values when a view is null or measuring throws, so that item
     * counts at the previous item's size.
     */
    private int[] measuredSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            // measureItem measures the view at position i, so each row is counted at the size of
            // the item that starts it.
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // A horizontal grid adds one column width for every spanCount items and takes its
            // height from item 0; with 5 items and spanCount 2, positions 0, 2 and 4 add width, so
            // three columns are summed.
            if (getOrientation() == HORIZONTAL) {
                width = width + (i % spanCount == 0 ? measuredSize[0] : 0);
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                // A vertical grid adds a row height at each position where i % spanCount is 0 and
                // takes its width from item 0 only.
                height = height + (i % spanCount == 0 ? measuredSize[1] : 0);
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // Only EXACTLY replaces the summed width with the spec size; under AT_MOST and UNSPECIFIED
        // the summed width is kept, even when it is beyond an AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // Height follows the same rule: EXACTLY wins, and the other modes keep the summed height.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The child specs subtract this manager's padding and respect the item's
                    // layout params, the way ViewGroup measures a normal child.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view came from getViewForPosition, so it goes back to the recycler for
                    // reuse during layout.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // Any exception while getting or measuring a view is only printed; measuredSize
                // then keeps its earlier values.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
