/*
 * Draws a ProgressBar as a ring with a gap of `mDegree` degrees centred at the bottom. `init`
 * reads the stroke width, radius, colours, gap size and cap style from XML attributes into one
 * shared `Paint`. `onMeasure` sizes the view to fit the ring, and `onSizeChanged` builds the
 * bounds that `onDraw` uses. `onDraw` paints the unfilled part and then the filled part of the
 * remaining sweep in proportion to progress.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.iflytek.app_student.R;

/**
 * Description :弧形进度条
 */
public class ArcProgressBar extends ProgressBar {

    private Paint mArcPaint;
    private float mRadius;
    private RectF mArcRectf;
    private int mBoardWidth;
    private int mUnProgressColor;
    private int mProgressColor;
    private int mDegree;

    /**
     * Field initialisers run after the superclass constructor, so the resources that `dp2px` needs
     * are already available here.
     */
    private final int DEFAULT_BOARD_WIDTH = dp2px(15);
    private final int DEFAULT_RADIUS = dp2px(72);
    private final int DEFAULT_PROGRESS_COLOR = 0xFFFFDE28;
    private final int DEFAULT_UN_PROGRESS_COLOR = 0xFF3688D7;
    /**
     * Serves both as the default gap size and as the 90-degree base angle, which points straight
     * down in the clockwise angles of `drawArc`.
     */
    private final int DEFAULT_OFFSET_DEGREE = 90;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgressBar);
        mBoardWidth = attributes.getDimensionPixelOffset(R.styleable.ArcProgressBar_arcBorderWidth, DEFAULT_BOARD_WIDTH);
        mUnProgressColor = attributes.getColor(R.styleable.ArcProgressBar_arcUnProgressColor, DEFAULT_UN_PROGRESS_COLOR);
        mProgressColor = attributes.getColor(R.styleable.ArcProgressBar_arcProgressColor, DEFAULT_PROGRESS_COLOR);
        mRadius = attributes.getDimensionPixelOffset(R.styleable.ArcProgressBar_arcRadius, DEFAULT_RADIUS);
        mDegree = attributes.getInt(R.styleable.ArcProgressBar_arcDegree, DEFAULT_OFFSET_DEGREE);

        boolean capRound = attributes.getBoolean(R.styleable.ArcProgressBar_arcCapRound, true);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (capRound) {
            mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        mArcPaint.setStrokeWidth(mBoardWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);
        attributes.recycle();
    }

    /**
     * 重写测量尺寸的操作
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
        // Unless the parent fixes a size, each side becomes 2 × stroke + 2 × radius; the defaults
        // give 2 × 15 + 2 × 72 = 174 dp.
        if (widthSpec != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mBoardWidth * 2 + mRadius * 2), MeasureSpec.EXACTLY);
        }

        if (heightSpec != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mBoardWidth * 2 + mRadius * 2), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Progress as a fraction from 0 to 1 of `getMax`.
        float progress = (getProgress() * 1.0f) / getMax();
        int offsetDegree = mDegree / 2;
        // With the default 90-degree gap and half progress, the arcs start at 90 + 45 = 135
        // degrees, the filled part sweeps 270 × 0.5 = 135 degrees, and the unfilled part covers
        // the remaining 135 degrees up to 405 degrees.
        float degree = (360 - mDegree) * progress;

        //绘制背景弧度
        mArcPaint.setColor(mUnProgressColor);
        // The unfilled arc starts where the filled one ends, so together they cover 360 −
        // `mDegree` degrees with no overlap.
        canvas.drawArc(mArcRectf, DEFAULT_OFFSET_DEGREE + offsetDegree + degree, 360 - mDegree - degree, false, mArcPaint);
        //绘制当前弧度
        mArcPaint.setColor(mProgressColor);
        canvas.drawArc(mArcRectf, DEFAULT_OFFSET_DEGREE + offsetDegree, degree, false, mArcPaint);
        canvas.restore();
    }

    /**
     * 视图大小改变的回调
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle spans from stroke/2 to 1.5 × stroke + 2 × radius, which centres it at
        // stroke + radius; because the stroke sits half inside and half outside it, the drawn ring
        // fills the view exactly.
        mArcRectf = new RectF(mBoardWidth / 2, mBoardWidth / 2, mBoardWidth * 1.5f + mRadius * 2, mBoardWidth * 1.5f + mRadius * 2);
    }

    /**
     * 将dp转化为像素
     */
    protected int dp2px(int dp) {
        // Converts with the display metrics, truncating toward zero; on a density of 2, 15 dp
        // gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
