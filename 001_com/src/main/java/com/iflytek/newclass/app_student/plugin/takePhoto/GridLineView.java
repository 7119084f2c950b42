/*
 * Draws a rule-of-thirds guide: two vertical and two horizontal white lines that split the view
 * into a 3 by 3 grid. The paint is built once in init, and onDraw recomputes the line positions
 * from the current size each time it draws.
 */
package com.iflytek.newclass.app_student.plugin.takePhoto;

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
        // The paint is opaque white and 1 pixel wide, reused for all four lines.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer thirds: a 300 by 600 view gets vertical lines at x 100 and 200 and horizontal
        // lines at y 200 and 400, while a width of 301 leaves the last column 101 wide.
        int verOffset = width / 3;
        int horOffset = height / 3;

        // Points run clockwise from the top edge, and each line joins a point to its partner on
        // the opposite edge.
        Point pos1 = new Point(verOffset, 0);
        Point pos2 = new Point(verOffset * 2, 0);
        Point pos3 = new Point(width, horOffset);
        Point pos4 = new Point(width, horOffset * 2);
        Point pos5 = new Point(verOffset * 2, height);
        Point pos6 = new Point(verOffset, height);
        Point pos7 = new Point(0, horOffset * 2);
        Point pos8 = new Point(0, horOffset);
        //竖线
        canvas.drawLine(pos1.x, pos1.y, pos6.x, pos6.y, mPaint);//线1
        canvas.drawLine(pos2.x, pos2.y, pos5.x, pos5.y, mPaint);//线2
        //横线
        canvas.drawLine(pos3.x, pos3.y, pos8.x, pos8.y, mPaint);//线3
        canvas.drawLine(pos4.x, pos4.y, pos7.x, pos7.y, mPaint);//线4

    }
}
