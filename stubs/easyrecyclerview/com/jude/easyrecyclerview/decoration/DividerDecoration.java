// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): the
// divider item decoration.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;

    /** A divider of the given colour and height (pixels) below every item. */
    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    /** The same, the drawn line inset by paddingLeft / paddingRight pixels. */
    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft() + paddingLeft, child.getBottom(), child.getRight() - paddingRight, child.getBottom() + height, paint);
        }
    }
}
