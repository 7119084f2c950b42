package com.iflytek.newclass.app_student.modules.free_problem.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * GridLayoutManager that derives its span count from a column width.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private int columnWidth;
    private boolean needsSpanUpdate = true;
    /**
     * In dp. It is used when a constructor is given a width of zero or less.
     */
    private static final int DEFAULT_COLUMN_WIDTH = 48;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        // Initial spanCount is one, though it will be calculated later.
        super(context, 1);
        // The field is still 0 at this point, so setColumnWidth always accepts the resolved width
        // and marks the span count for recalculation.
        columnWidth = resolveColumnWidth(context, columnWidth);
        setColumnWidth(columnWidth);
    }

    public GridAutofitLayoutManager(Context context, int unit, int value) {
        // Initial spanCount is one, though it will be calculated later.
        super(context, 1);
        // Converts the value in the given unit to pixels. For example, 48 dp at density 2.0 gives
        // 96 px.
        int columnWidth = (int) TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
        columnWidth = resolveColumnWidth(context, columnWidth);
        setColumnWidth(columnWidth);
    }

    public GridAutofitLayoutManager(Context context, int columnWidth,
                                    int orientation, boolean reverseLayout) {
        // Initial spanCount is one, though it will be calculated later.
        super(context, 1, orientation, reverseLayout);
        columnWidth = resolveColumnWidth(context, columnWidth);
        setColumnWidth(columnWidth);
    }

    private int resolveColumnWidth(Context context, int columnWidth) {
        if (columnWidth <= 0) {
            // Fall back to a default column width in dp
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_COLUMN_WIDTH, context.getResources().getDisplayMetrics());
        }
        return columnWidth;
    }

    /**
     * @param columnWidth width of a column, which should be set
     */
    public void setColumnWidth(int columnWidth) {
        // Widths of zero or less are ignored, and setting the same width again does not force a
        // recount.
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            needsSpanUpdate = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width, height;
        width = getWidth();
        height = getHeight();
        // Waits until the view has a real size. The span count is then computed once per column
        // width; later size changes do not recompute it unless the width changes.
        if (needsSpanUpdate && columnWidth > 0 && width > 0 && height > 0) {
            int totalSpace;
            // A vertical grid fits columns across its width, and a horizontal grid fits them down
            // its height, with padding excluded.
            if (getOrientation() == OrientationHelper.VERTICAL) {
                totalSpace = width - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = height - getPaddingTop() - getPaddingBottom();
            }

            // For example, 1080 px of space with 144 px columns gives 7 spans. A column wider than
            // the space still gets 1 span instead of 0.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            needsSpanUpdate = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
