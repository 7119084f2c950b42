/*
 * Draws a thin light gray line under each visible child of a RecyclerView except the last, inset
 * horizontally from both padded edges. The line thickness and the inset come from dimension
 * resources read once in the constructor. No space is reserved for the lines, because
 * getItemOffsets keeps the default offsets.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.R;

/**
 * 详情主菜单-分割线
 */
public class ExamMenuDivider extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private int paddingHorizontal;
    private int paddingBottom;

    public ExamMenuDivider(Context context) {
        // Horizontal inset, applied on both the left and the right edge.
        paddingHorizontal = (int) (context.getResources().getDimension(R.dimen.px14));
        paddingBottom = (int) (context.getResources().getDimension(R.dimen.px1));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.parseColor("#EBEBEB"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        int minX = parent.getPaddingLeft() + paddingHorizontal;
        int maxX = parent.getWidth() - parent.getPaddingRight() - paddingHorizontal;
        // Stopping at childCount - 1 leaves the last visible child without a line; with three
        // children, lines are drawn under children 0 and 1.
        for (int index = 0; index < childCount - 1; index++) {
            View view = parent.getChildAt(index);
            int minY = view.getBottom();
            int maxY = minY + paddingBottom;
            c.drawRect(minX, minY, maxX, maxY, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
