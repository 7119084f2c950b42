package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度条：灰色底弧上画出当前值（0-100）对应的彩色弧
 */
public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float MAX_VALUE = 100f;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCurrentValue;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = getResources().getDisplayMetrics().density * 6;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setColor(0xFFE5EBF2);
        mBgPaint.setStrokeWidth(width);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF05C1AE);
        mProgressPaint.setStrokeWidth(width);
    }

    /** 弧线宽度（像素） */
    public void setProgressWidth(int width) {
        mBgPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** 当前值，0-100 */
    public void setCurrentValues(float value) {
        mCurrentValue = Math.max(0f, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mBgPaint);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * mCurrentValue / MAX_VALUE, false, mProgressPaint);
    }
}
