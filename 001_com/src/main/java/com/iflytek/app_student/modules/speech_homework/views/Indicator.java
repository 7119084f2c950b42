/*
 * Draws a row of count dots, centred horizontally, with the dot at position highlighted. When both
 * on and off drawables come from attributes, each dot is drawn at its intrinsic size. Otherwise
 * the view draws a circle shape: the current dot full size in onColor, the others inset by a tenth
 * of the size in offColor. onSizeChanged computes the dot size and the start offset that onDraw
 * reads. setCount re-runs that calculation with the current size.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.R;

/**
 * 指示器
 */
public class Indicator extends View {

    private static final int DEFAULT_ON_COLOR = 0xffffffff;
    private static final int DEFAULT_OFF_COLOR = 0xff666666;
    private static final int DEFAULT_COUNT = 1;
    private static final float DEFAULT_SPACE = 4.0f;

    private int onColor;
    private int offColor;
    private Drawable onDrawable;
    private Drawable offDrawable;
    private int position = 0;
    private int count = DEFAULT_COUNT;
    private float space = DEFAULT_SPACE;
    private float startX, startY;
    private float dotSize;

    /**
     * One shape serves every dot; onDraw resets its bounds and colour for each dot.
     */
    ShapeDrawable dotDrawable = new ShapeDrawable(new ArcShape(0, 360));

    /**
     * This constructor reads no attributes, so it sets no drawables and the dots are drawn as
     * circles.
     */
    public Indicator(Context context) {
        super(context);
        onColor = DEFAULT_ON_COLOR;
        offColor = DEFAULT_OFF_COLOR;
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Stu_Indicator, defStyleAttr, 0);
        position = a.getInteger(R.styleable.Stu_Indicator_stu_position, 0);
        count = a.getInteger(R.styleable.Stu_Indicator_stu_count, DEFAULT_COUNT);
        // getDimension converts the attribute to pixels; the default of 4.0 is taken as pixels as
        // it stands.
        space = a.getDimension(R.styleable.Stu_Indicator_stu_space, DEFAULT_SPACE);
        onDrawable = a.getDrawable(R.styleable.Stu_Indicator_stu_on);
        offDrawable = a.getDrawable(R.styleable.Stu_Indicator_stu_off);
        // The bounds sit at the origin; onDraw translates the canvas to place each copy.
        if (onDrawable != null) {
            onDrawable.setBounds(0, 0, onDrawable.getIntrinsicWidth(), onDrawable.getIntrinsicHeight());
        }
        if (offDrawable != null) {
            offDrawable.setBounds(0, 0, offDrawable.getIntrinsicWidth(), offDrawable.getIntrinsicHeight());
        }
        onColor = a.getInteger(R.styleable.Stu_Indicator_stu_onColor, DEFAULT_ON_COLOR);
        offColor = a.getInteger(R.styleable.Stu_Indicator_stu_offColor, DEFAULT_OFF_COLOR);
        a.recycle();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // A position outside the range is ignored, and the current dot stays highlighted.
        if (position < count && position >= 0) {
            this.position = position;
            invalidate();
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // A negative count falls back to 1, while 0 is kept and draws nothing. A position past the
        // end moves to the last dot: count 3 with position 5 gives 2, and count 0 gives -1, so no
        // dot is highlighted.
        this.count = count < 0 ? DEFAULT_COUNT : count;
        if (this.position >= this.count) {
            this.position = this.count - 1;
        }
        int w = getWidth();
        int h = getHeight();
        // Recomputes the layout values with the current size; before the first layout both sizes
        // are 0.
        onSizeChanged(w, h, w, h);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h);
        int paddingHV = getPaddingTop() + getPaddingBottom();
        if (onDrawable != null && offDrawable != null) {
            // With drawables, the dot size is the on drawable's intrinsic height, and spacing
            // ignores the drawables' widths.
            dotSize = onDrawable.getIntrinsicHeight();
        } else {
            // Otherwise a dot fills the smaller side minus the vertical padding: 200x40 with 5 px
            // top and bottom padding gives 30.
            dotSize = size - paddingHV;
        }
        // Each dot takes dotSize plus space. Half a space is added after centring so the gaps fall
        // between the dots. Width 200, count 3, dotSize 30 and space 4 give (200 - 102) / 2 + 2 =
        // 51.
        startX = (w - count * (dotSize + space)) / 2.0f + space / 2;
        startY = getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tempX = (int) startX;
        int tempY = (int) startY;
        int size = (int) dotSize;
        // Off dots are inset by delta on each side; size 30 gives a delta of 3 and a 24 px dot.
        int delta = size / 10;
        if (onDrawable != null && offDrawable != null) {
            for (int i = 0; i < count; i++) {
                Drawable drawable = i == position ? onDrawable : offDrawable;
                // save and restore undo the translation, so the next drawable is placed from the
                // original origin.
                canvas.save();
                canvas.translate(tempX, tempY);
                drawable.draw(canvas);
                canvas.restore();
                // Each step advances by the dot size plus the gap, and the int cast drops the
                // fraction at every step.
                tempX = (int) (tempX + (size + space));
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    //绘制中心点的位置，粗细
                    dotDrawable.setBounds(tempX, tempY, tempX + size, tempY + size);
                    dotDrawable.getPaint().setColor(onColor);
                } else {
                    dotDrawable.setBounds(tempX + delta, tempY + delta, tempX + size - delta, tempY + size - delta);
                    dotDrawable.getPaint().setColor(offColor);
                }
                dotDrawable.draw(canvas);
                tempX = (int) (tempX + (size + space));
            }
        }
    }
}
