/*
 * Draws a thin strip under each press header whose next row is a book, that is, an expanded
 * section with books, marking where its books begin. Drawing in onDrawOver puts the strip on top
 * of the rows. It depends on the adapter's view types, 0 for headers and 1 for books.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint dividerPaint;

    public SectionDividerDecoration(Context context, int height, int color) {
        this.dividerHeight = height;
        dividerPaint = new Paint();
        dividerPaint.setColor(color);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are checked, so headers scrolled off screen get no
        // strip.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // a section header (type 0) directly followed by a book item (type 1)
            if (position != RecyclerView.NO_POSITION && position + 1 < parent.getAdapter().getItemCount()
                    && parent.getAdapter().getItemViewType(position) == 0 && parent.getAdapter().getItemViewType(position + 1) == 1) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                // The right edge reaches past the right margin by dividerHeight.
                int right = child.getRight() + params.rightMargin + dividerHeight;
                // Example: a child bottom of 200 with bottomMargin 0 and height 2 draws from 200
                // to 202, just below the header.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerHeight;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
