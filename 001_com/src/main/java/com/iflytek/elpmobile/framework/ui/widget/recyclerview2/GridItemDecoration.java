package com.iflytek.elpmobile.framework.ui.widget.recyclerview2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a RecyclerView grid: gaps between columns and rows, a margin at the left/right edges,
 * and the gaps painted in a divider colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int edgeLeft;
    private final int edgeRight;
    private final Paint dividerPaint;

    private GridItemDecoration(Builder builder) {
        horizontalSpacing = builder.horizontalSpacing;
        verticalSpacing = builder.verticalSpacing;
        edgeLeft = builder.edgeLeft;
        edgeRight = builder.edgeRight;
        dividerPaint = new Paint();
        dividerPaint.setColor(builder.context.getResources().getColor(builder.dividerColorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Spread the edges and gaps evenly over the columns.
        int total = edgeLeft + edgeRight + horizontalSpacing * (spanCount - 1);
        int perItem = total / spanCount;
        int left = edgeLeft + column * horizontalSpacing - column * perItem;
        outRect.left = left;
        outRect.right = perItem - left;
        outRect.top = position < spanCount ? 0 : verticalSpacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getTop() - verticalSpacing, child.getRight(), child.getTop(), dividerPaint);
        }
    }

    public static class Builder {

        private final Context context;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int edgeLeft;
        private int edgeRight;
        private int dividerColorRes = android.R.color.transparent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpacing(int spacing) {
            horizontalSpacing = spacing;
            return this;
        }

        public Builder setVerticalSpacing(int spacing) {
            verticalSpacing = spacing;
            return this;
        }

        /** Margins at the grid's left and right edges. */
        public Builder setEdgeSpacing(int left, int right) {
            edgeLeft = left;
            edgeRight = right;
            return this;
        }

        /** A colour resource for the gaps. */
        public Builder setDividerColor(int colorRes) {
            dividerColorRes = colorRes;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
