/*
 * Custom view that draws a half-ring score gauge: a plain track over the top half of a square, a
 * gradient progress arc over it, a fixed label, and five small dots around the arc.
 * setCurrentCount turns a score and a total into a sweep angle. A ValueAnimator then moves
 * currentAngleLength from 0 to that angle over a second, redrawing on every frame. onDraw derives
 * all geometry from half the view width, so the drawing assumes a height equal to the width.
 * animaText separately drives a RiseNumberTextView with the score.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.R;

public class StepArcView extends View {
    private final String TAG = "StepArcView";
    /**
     * Inset of the arc bounds from the view edge; init sets it from the px10 dimension, replacing
     * the default of 38.
     */
    private float borderWidth = 38;// 进度条宽度default value is: 38
    private float borderWidthw = 3; // 进度条宽度default value is: 3
    /**
     * Extra inset added to borderWidth on the left, right and bottom; init sets it to 3.
     */
    private float marginWidth = 10; // 进度条的间距

    private float centerX;// center of circle horizontal x position
    private String stepNumber = "0";
    private Paint mPaint;
    private RectF rectF;
    private PointF point;

    private float totalStepNum;
    /**
     * Android measures angles clockwise from 3 o'clock, so 180 starts at 9 o'clock and a positive
     * sweep passes 12 o'clock, drawing the upper half.
     */
    private float startAngle = 180; // 起始角度
    /**
     * Sweep of the track and of a full score, held just under 180.
     */
    private float angleLength = 178.5f;//  180 for maximum
    /**
     * Starts at 180, so the progress arc covers the whole track until setCurrentCount runs and the
     * animation restarts it from 0.
     */
    private float currentAngleLength = 180f;
    private int animationLength = 1000; // default value is: 1000

    public StepArcView(Context context) {
        super(context);
        rectF = new RectF();
        init();
    }

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectF = new RectF();
        init();
    }

    public StepArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rectF = new RectF();
        init();
    }

    private void init() {
        point = new PointF();
        // 初始化进度条的宽度
        this.setBorderWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.px10));
        // 初始化底部圆环的宽度
        this.setBorderWidthw(1);
        // 初始化进度条之间的间距
        this.setMarginWidth(3);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderWidthw() {
        return borderWidthw;
    }

    public void setBorderWidthw(float borderWidthw) {
        this.borderWidthw = borderWidthw;
    }

    public float getMarginWidth() {
        return marginWidth;
    }

    public void setMarginWidth(float marginWidth) {
        this.marginWidth = marginWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        // For a 400 px wide view, centerX is 200; with a 10 px borderWidth and a margin of 3, the
        // arc box is (13, 10, 387, 387), and the view height is never read.
        rectF.set(borderWidth + marginWidth, borderWidth, centerX * 2 - borderWidth - marginWidth, centerX * 2 - borderWidth - marginWidth);
        // draw arcs
        drawArcYellow(canvas, rectF);
        // Drawn after the track so the progress arc lies on top of it.
        drawArcRed(canvas, rectF);
        // draw text
        drawTextStepString(canvas, centerX);
        // Dots are drawn last, over both arcs.
        drawCircleRing(canvas);

    }

    private void drawCircleRing(Canvas canvas) {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.base_half_circle_color));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);

        // Dot centres are fixed fractions of centerX in mirrored pairs; at centerX 200 they sit at
        // (200,40), (100,80), (300,80), (350,170) and (50,170).
        canvas.drawCircle(centerX, centerX * 0.2f, getResources().getDimensionPixelOffset(R.dimen.px5), mPaint);
        canvas.drawCircle(centerX * 0.5f, centerX * 0.4f, getResources().getDimensionPixelOffset(R.dimen.px5), mPaint);
        canvas.drawCircle(centerX * 1.5f, centerX * 0.4f, getResources().getDimensionPixelOffset(R.dimen.px5), mPaint);
        canvas.drawCircle(centerX * 1.75f, centerX * 0.85f, getResources().getDimensionPixelOffset(R.dimen.px5), mPaint);
        canvas.drawCircle(centerX * 0.25f, centerX * 0.85f, getResources().getDimensionPixelOffset(R.dimen.px5), mPaint);

    }

    private void drawArcYellow(Canvas canvas, RectF rect) {

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.base_half_circle_color));
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.px15));
        canvas.drawArc(rect, startAngle, angleLength, false, mPaint);

    }

    private void drawArcRed(Canvas canvas, RectF rect) {
        mPaint = new Paint();
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.px15));
        // The sweep gradient also starts at 3 o'clock, so stops 0.5, 0.8 and 1.0 fall at 180°,
        // 288° and 360°. That puts the first colour at the arc's start, the second just past the
        // top and the last at its end.
        mPaint.setShader(new SweepGradient(centerX, centerX,
                new int[]{getResources().getColor(R.color.score_half_circle_first_color), getResources().getColor(R.color.score_half_circle_second_color), getResources().getColor(R.color.score_half_circle_last_color)},
                new float[]{0.5f, 0.8f, 1.0f}));

        canvas.drawArc(rect, startAngle, currentAngleLength, false, mPaint);

    }

    private void drawTextStepString(Canvas canvas, float centerX) {

        Paint paint = new Paint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.px26));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.center_text_color));

        Rect textBound = new Rect();
        paint.getTextBounds("总分", 0, "总分".length(), textBound);

        // Text is centred horizontally on centerX with its baseline at 0.55 × centerX, for example
        // y 110 in a 400 px wide view.
        canvas.drawText("总分", centerX, 0.55f * centerX, paint);

        canvas.save();
    }

    /***
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    private int dpToPx(float dp) {
        float f = getContext().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before the truncating cast, rounding half away from zero: 10.3 dp
        // at density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21, and -10.3 dp gives -21.
        return (int) (dp * f + (dp >= 0 ? 0.5f : -0.5f));
    }

    /***
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds correctly only for non-negative input; 45 px at density 2.0 gives 22.5 + 0.5 =
        // 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The angle is the score's share of angleLength: 90 of 150 gives 0.6 × 178.5 = 107.1°. Both
     * values are float, so a zero total gives Infinity or NaN rather than an exception. Every call
     * animates from 0, not from the previous angle.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentCount(float totalStepNum, float currentCount) {
        this.totalStepNum = totalStepNum;
        this.stepNumber = currentCount + "";
        currentAngleLength = (float) (currentCount / totalStepNum) * angleLength;
        setAnimation(0, currentAngleLength, animationLength);
    }

    /**
     * 为进度设置动画
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setAnimation(float last, float current, int length) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(last, current);
        progressAnimator.setDuration(length);
        progressAnimator.setTarget(currentAngleLength);
        progressAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated value into the field that drawArcRed
                        // reads, then invalidates, so onDraw repaints the arc at that angle.
                        currentAngleLength = (float) animation.getAnimatedValue();
                        invalidate();
                    }

                });
        progressAnimator.start();

    }

    /**
     * Chooses integer or decimal display by looking only at the first decimal digit. 87.5 gives
     * end 5 and animates to 87.5, while 90.0 and even 87.04 give end 0 and animate to the integers
     * 90 and 87.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void animaText(RiseNumberTextView tv, float source) {
        int two = (int) source;
        int end = (int) ((source - two) * 10);
        if (end == 0) {
            tv.withNumber(two);
        } else {
            tv.withNumber(source);
        }
        tv.setDuration(1000);
        tv.start();
    }

}
