/*
 * A view that draws a rounded-rectangle progress bar for a value from 0 to 100. Each draw paints a
 * background rectangle over the full measured size, then a progress rectangle from the left edge
 * with a width in proportion to the value. The colors and the radius start at 0, so nothing
 * visible is drawn until setColors is called. Only setProgress requests a redraw. setRadius and
 * setColors take effect at the next draw.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形圆角进度条
 *
 */
public class RectProgressBar extends View {

    /**
     * One paint is reused for both rectangles, and its color and style are reset before each fill.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 进度
     */
    int progress = 0;

    /**
     * 圆角半径
     */
    private float radius;
    /**
     * 背景色和进度条颜色
     */
    private int backgroundColor, progressColor;


    public RectProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context){
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas, progress);
    }

    private void drawBar(Canvas canvas, int progress){
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        RectF background = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(background, radius, radius, paint);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // The float divisor avoids integer truncation. For example, a 200px-wide bar at progress
        // 35 fills 200 * 35 / 100 = 70px.
        RectF pRect = new RectF(0, 0, getMeasuredWidth() * progress / 100f, getMeasuredHeight());
        canvas.drawRoundRect(pRect, radius, radius, paint);
    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress){
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        if(progress > 100){
            this.progress = 100;
        }else if(progress < 0){
            this.progress = 0;
        }else{
            this.progress = progress;
        }
        // postInvalidate can be called from outside the UI thread.
        postInvalidate();
    }

    /**
     * 设置圆角半径
     * @param radius
     */
    public void setRadius(int radius){
        // Does not redraw. The new radius shows at the next invalidate, such as the one from
        // setProgress.
        this.radius = radius;
    }

    /**
     * 设置背景和进度条颜色
     * @param backgroundColor 背景
     * @param progressColor 进度条颜色
     */
    public void setColors(int backgroundColor, int progressColor){
        this.backgroundColor = backgroundColor;
        // Does not redraw either, so call it before setProgress, or trigger a redraw afterwards,
        // to see the new colors.
        this.progressColor = progressColor;
    }
}
