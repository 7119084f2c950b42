package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.ui.widget.circleprogress.DonutProgress;

/**
 * Draws a donut progress ring without text, starting at -90 degrees, with a filled square in the
 * middle painted in the ring's finished colour.
 */
public class CircleProgress extends DonutProgress {

    private Paint mMiddleSquarePaint;
    private RectF mMiddleRectF = new RectF();


    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowText(false);
        setStartingDegree(-90);
    }

    @Override
    protected void initPainters() {
        super.initPainters();

        // Copies finishedPaint after the base painters exist, so the square shares the finished
        // arc's colour but is filled.
        mMiddleSquarePaint = new Paint(finishedPaint);
        mMiddleSquarePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The square is centred on the view's horizontal middle and uses the width for both axes,
        // which assumes a square view. A width of 200 gives a half-side of 20 and a rect from 80
        // to 120.
        float side = getMeasuredWidth() * 1f / 10;
        float middle = 1f / 2 * getMeasuredWidth();

        mMiddleRectF.set(middle - side, middle - side, middle + side, middle + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw middle square
        canvas.drawRect(mMiddleRectF, mMiddleSquarePaint);

        // The square is drawn before super, so the ring paints over it.
        super.onDraw(canvas);
    }
}
