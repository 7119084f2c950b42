/*
 * Draws a pie chart of integer counts and writes each nonzero count at its slice. The pie is
 * colored with a sweep gradient whose stops come in pairs, so each slice is one flat color.
 * Callers supply counts, colors, radius, text size and other settings through the setters. onDraw
 * takes the center from the halves that onMeasure stored in mWidth and mHeight, then rebuilds the
 * paints and angles through init and draws. Slices start at the positive x axis and run clockwise,
 * which matches both the gradient and the label math.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class ReportScoreStatisticsDrawView extends View {

    private Paint mWhitePiePaint;
    private Paint mTextPaint;
    private SweepGradient mSweepGradient;
    private Paint mCirclePaint;//渲染圆圈
    private int mWidth;
    private int mHeight;
    /**
     * One color per count, read by index, so it needs at least as many entries as mDatas.
     */
    private int[] mColors;
    private int[] mSweepColor;
    /**
     * Gradient stop positions in the range 0 to 1, two per slice: its start and just before its
     * end.
     */
    private float[] mPercentFloats;
    /**
     * Each slice's sweep, in degrees.
     */
    private double[] mPercents;
    private int[] mDatas;
    private int mTextColor;
    private float mTextSize;
    private int mRadiusX;//圆形x轴坐标
    private int mRadiusY;//圆形y轴坐标
    private int mRadius;
    private float mTextX;
    private float mTextY;
    private int mTextLength;
    /**
     * Smallest slice angle, in degrees, whose label is written inside the pie; see
     * calculateCriticalValue.
     */
    private double mCriticalValue;
    private int mBoundaryDistance;//饼图扇形边到内半圆的距离
    private boolean mIsHasStroke = false;
    private int mStrokeColor;
    private float mStrokeWidth = 0;
    private float mRatio;
    private int mTotalNum;
    private boolean isAll = false;
    private int mAllColor;

    public ReportScoreStatisticsDrawView(Context context) {
        super(context);
    }

    public ReportScoreStatisticsDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Must run after the setters, since it reads mDatas, mColors, mRadius and mTextSize; onDraw
     * calls it on every draw. Each slice's color appears twice in mSweepColor, lined up with its
     * two stops in mPercentFloats, so the gradient holds one color across the slice and jumps at
     * its edge.
     */
    public void init() {
        getPercents();
        mWhitePiePaint = new Paint();
        mWhitePiePaint.setAntiAlias(true);
        mWhitePiePaint.setColor(mStrokeColor);
        mWhitePiePaint.setStyle(Paint.Style.STROKE);
        mWhitePiePaint.setStrokeWidth(mStrokeWidth);
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        calculateCriticalValue();
        mSweepColor = new int[mTotalNum * 2];
        for (int i = 0; i < mSweepColor.length; i += 2) {
            mSweepColor[i] = mColors[i / 2];
            mSweepColor[i + 1] = mColors[i / 2];
        }
        // mWidth and mHeight hold half the measured size, so the gradient is centered on the view.
        mSweepGradient = new SweepGradient(mWidth, mHeight, mSweepColor, mPercentFloats);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setShader(mSweepGradient);

    }


    /**
     * Example: counts {1, 3} give a total of 4, slice angles 90 and 270 degrees, and stops 0,
     * 0.249, 0.25 and 1. The 0.001 gap keeps each end stop below the next start, and the last
     * slice ends at exactly 1 so the gradient closes the circle.
     */
    private double[] getPercents() {
        mPercents = new double[mTotalNum];
        isAll = false;
        mPercentFloats = new float[mTotalNum * 2];
        double count = 0.0;
        for (int i = 0; i < mTotalNum; i++) {
            count += mDatas[i];
        }
        float sum = 0.0f;
        for (int i = 0; i < mTotalNum * 2; i += 2) {
            double percentage = mDatas[i / 2] / count;
            // A slice holding the whole total sets isAll, and onDraw then draws a solid circle in
            // that slice's color instead of the gradient.
            if (percentage == 1) {
                isAll = true;
                mAllColor = mColors[i / 2];
            }
            double degree = 360.0 * percentage;
            mPercents[i / 2] = degree;
            if (i == mTotalNum * 2 - 2) {
                mPercentFloats[i] = sum;
                mPercentFloats[i + 1] = 1;
            } else {
                mPercentFloats[i] = sum;
                mPercentFloats[i + 1] = (float) (sum + percentage - 0.001f);
            }
            sum += percentage;
        }
        return mPercents;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is reset to the view center on every draw, so a center passed to setCircle
        // earlier does not last.
        setCircle(mWidth, mHeight);
        init();
        if (isAll) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mAllColor);
            canvas.drawCircle(mWidth, mHeight, mRadius, paint);
        } else {
            canvas.drawCircle(mWidth, mHeight, mRadius, mCirclePaint);
        }
        double currentDegree = 0;
        // Zero counts get no label; their sweep is 0 anyway, so skipping the add leaves the
        // running angle unchanged.
        for (int i = 0; i < mTotalNum; i++) {
            if (mDatas[i] != 0) {
                String text = String.valueOf(mDatas[i]);
                onDrawText((float) currentDegree,
                        (float) (currentDegree + mPercents[i]), canvas, text);
                currentDegree += mPercents[i];
            }
        }
    }

    private void onDrawText(float startAngle, float endAngle, Canvas canvas,
                            String text) {
        // The label goes at the slice's middle angle: inside at mRadius minus mBoundaryDistance
        // when the slice is wider than mCriticalValue, otherwise outside at mRadius plus it.
        float angle = (endAngle - startAngle) / 2 + startAngle;
        if ((endAngle - startAngle) > (mCriticalValue)) {
            mTextLength = mRadius - mBoundaryDistance;
            calculateTextCoordinate(angle, mTextLength);
            canvas.drawText(text, mTextX,
                    mTextY, mTextPaint);
        } else {
            mTextLength = mRadius + mBoundaryDistance;
            calculateTextCoordinate(angle, mTextLength);
            canvas.drawText(text, mTextX,
                    mTextY, mTextPaint);
        }

    }

    private void calculateTextCoordinate(float angle, int length) {
        mTextX = (float) (mRadiusX + length
                * Math.cos(angle * Math.PI / 180));
        mTextY = (float) (mRadiusY + length
                * Math.sin(angle * Math.PI / 180));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Adding a quarter of the font's full height moves the baseline down so the text sits near
        // the point vertically; horizontal centering comes from the paint's CENTER alignment.
        mTextY = mTextY + (fm.bottom - fm.top) / 4;//将文字居中显示
    }

    /**
     * Twice the arcsine of half the text size over the radius is the angle whose chord equals the
     * text size, converted to degrees. Example: text size 30 and radius 150 give 2·asin(0.1) ≈
     * 11.5 degrees, so narrower slices get outside labels.
     */
    private double calculateCriticalValue() {
        mCriticalValue = Math.asin(mTextSize / (mRadius * 2)) * 180 / Math.PI * 2;
        return mCriticalValue;
    }

    /**
     * Only stores the array and its length; angles and stops are computed in init on the next
     * draw.
     */
    public void setScoreDatas(int[] mDatas) {
        this.mDatas = mDatas;
        mTotalNum = mDatas.length;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public void setStroke(boolean isHasStroke, float width, int color) {
        mIsHasStroke = isHasStroke;
        mStrokeWidth = width;
        mStrokeColor = color;
    }

    public void setColors(int[] colors) {
        this.mColors = colors;
    }

    public void setCircle(int circleX, int circleY) {
        this.mRadiusX = circleX;
        this.mRadiusY = circleY;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public void setBoundDistance(int boundaryDistance) {
        this.mBoundaryDistance = boundaryDistance;
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a nonzero mRatio and exactly one exact dimension, the other is fixed: an exact
        // width makes the height exactly twice mRadius, and an exact height makes the width
        // padding-free height times mRatio, rounded (height 200 with ratio 1.5 gives 300).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        int sizeH = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();

        if (modeW == MeasureSpec.EXACTLY && modeH != MeasureSpec.EXACTLY
                && mRatio != 0) {
            int exceptHeight = (int) (sizeW / mRatio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mRadius * 2,
                    MeasureSpec.EXACTLY);
        } else if (modeW != MeasureSpec.EXACTLY && modeH == MeasureSpec.EXACTLY
                && mRatio != 0) {
            int exceptWidth = (int) (sizeH * mRatio + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(exceptWidth,
                    MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        // Half the measured size, which onDraw uses as the pie's center.
        mHeight = getMeasuredHeight() / 2;
        mWidth = getMeasuredWidth() / 2;
    }
}
