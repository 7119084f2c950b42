/*
 * A grid layout manager that chooses its span count from a fixed column width. The constructors
 * resolve a column width in pixels and mark the span as stale. setColumnWidth marks it stale again
 * only when the width really changes. The next onLayoutChildren recomputes the span once the view
 * has a real size, then clears the flag.
 */
package com.iflytek.app_student.modules.free_problem.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * 描述：根据列宽自动计算列数的网格布局
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private boolean pendingSpanUpdate = true;
    private int columnWidth;

    public GridAutofitLayoutManager(Context context, int width) {
        // The span count starts at one and is replaced during the first layout that has a measured
        // size.
        super(context, 1);
        setColumnWidth(resolveColumnWidth(context, width));
    }

    public GridAutofitLayoutManager(Context context, int unit, int width) {
        super(context, 1);
        // Converts a width given in a TypedValue unit, such as dp, to pixels before it is
        // resolved.
        width = (int) TypedValue.applyDimension(unit, width, context.getResources().getDisplayMetrics());
        setColumnWidth(resolveColumnWidth(context, width));
    }

    public GridAutofitLayoutManager(Context context, int width, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        setColumnWidth(resolveColumnWidth(context, width));
    }

    /**
     * Any width of zero or less falls back to 48dp converted to pixels.
     */
    private int resolveColumnWidth(Context context, int width) {
        int columnWidth = width;

        if (columnWidth <= 0) {
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        }

        return columnWidth;
    }

    public void setColumnWidth(int width) {
        // Widths of zero or less, and repeats of the current width, are ignored and do not trigger
        // a recount.
        if (width > 0 && width != this.columnWidth) {
            this.columnWidth = width;
            this.pendingSpanUpdate = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = this.getWidth();
        int height = this.getHeight();

        // This waits until both sides are non-zero, so layouts that run before measuring do not
        // fix the span.
        if (this.pendingSpanUpdate && this.columnWidth > 0 && width > 0 && height > 0) {
            int totalSpaceWidth = this.getOrientation() == LinearLayoutManager.VERTICAL ?
                    width - this.getPaddingRight() - this.getPaddingLeft() :
                    height - this.getPaddingTop() - this.getPaddingBottom();

            // Example: a width of 1080 with 20px padding on each side leaves 1040; 1040 / 200
            // gives 5 columns. A column wider than the space gives 0, which is raised to 1.
            this.setSpanCount(Math.max(1, totalSpaceWidth / this.columnWidth));
            this.pendingSpanUpdate = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
