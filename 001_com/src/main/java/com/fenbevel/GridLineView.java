/*
 * Draws a rule-of-thirds grid of two vertical and two horizontal white lines that split the view
 * into a 3×3 grid, recomputed from the current size on each draw.
 */
package com.fenbevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GridLineView extends View {

    private Paint mPaint;
    private int mLineColor;

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Integer division: a width of 1000 gives 333, so the vertical lines sit at x = 333 and
        // 666 and the last column is 334 wide.
        int unitWidth = width / 3;
        int unitHeight = height / 3;
        // Edge points in pairs: A–F and B–E are the vertical lines, and C–H and D–G are the
        // horizontal ones.
        Point A = new Point(unitWidth, 0);
        Point B = new Point(unitWidth * 2, 0);
        Point C = new Point(width, unitHeight);
        Point D = new Point(width, unitHeight * 2);
        Point E = new Point(unitWidth * 2, height);
        Point F = new Point(unitWidth, height);
        Point G = new Point(0, unitHeight * 2);
        Point H = new Point(0, unitHeight);
        canvas.drawLine(A.x, A.y, F.x, F.y, mPaint);
        canvas.drawLine(B.x, B.y, E.x, E.y, mPaint);
        canvas.drawLine(C.x, C.y, H.x, H.y, mPaint);
        canvas.drawLine(D.x, D.y, G.x, G.y, mPaint);
    }
}
