/*
 * A text view drawn as a disc. onMeasure forces a square, and onDraw fills an outer circle in the
 * border color and an inner one in the background color, then draws the text on top. The colors
 * and border width come from StuCircleTextView attributes or from the setters, each of which
 * triggers a redraw.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.app_student.R;

public class CircleTextView extends android.support.v7.widget.AppCompatTextView{

    private int backgroundColor = Color.parseColor("#00CC56");

    private int borderBackgroundColor = Color.parseColor("#3300CC56");

    /**
     * In pixels; this 5 applies only when the view is built without attributes, while inflation
     * from XML defaults to 2dp.
     */
    private int borderWidth = 5;

    private Paint paint;

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public CircleTextView(Context context) {
        this(context,null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the smaller of the offered width and height, so 120 by 80 gives an 80 by 80
        // view; super still runs so the text is measured.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);

        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StuCircleTextView);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.StuCircleTextView_border_width, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics()));
            borderBackgroundColor = typedArray.getColor(R.styleable.StuCircleTextView_border_background_color,Color.parseColor("#CC00CC56"));
            backgroundColor = typedArray.getColor(R.styleable.StuCircleTextView_background_color,Color.parseColor("#00CC56"));
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(borderBackgroundColor);
        // For an 80px square with border width 5, the outer circle has radius 40 and the inner 35,
        // leaving a 5px ring.
        canvas.drawCircle(getWidth()/2,getHeight()/2, Math.max(getWidth(),getHeight())/2,paint);
        paint.setColor(backgroundColor);
        canvas.drawCircle(getWidth()/2,getHeight()/2,Math.max(getWidth(),getHeight())/2 - borderWidth,paint);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        postInvalidate();
    }

    public void setBorderBackgroundColor(int color) {
        this.borderBackgroundColor = color;
        postInvalidate();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        postInvalidate();
    }
}
