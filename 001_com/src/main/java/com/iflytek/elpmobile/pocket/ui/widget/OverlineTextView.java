/*
 * Draws a filled, round-cornered bar across the full width of a TextView, with its bottom edge at
 * the text baseline plus a font descent, and then lets the TextView draw its text on top. The
 * bar's color and thickness come from XML attributes read once in the constructor.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class OverlineTextView extends TextView {
    private final Paint mPaint = new Paint();
    private int mOverlineColor;
    /**
     * Bar thickness in pixels. The constructor replaces this with the attribute value, or 1 when
     * the attribute is unset.
     */
    private int mOverlineHeight = 0;

    public OverlineTextView(Context context) {
        this(context, null);
    }

    public OverlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OverlineTextView);
        // Without an overline_color attribute, the bar uses the text's default color.
        mOverlineColor = array.getColor(R.styleable.OverlineTextView_overline_color, getTextColors().getDefaultColor());
        mOverlineHeight = array.getDimensionPixelSize(R.styleable.OverlineTextView_overline_height, 1);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mOverlineColor);
        // The descent comes from mPaint's own metrics, not the TextView's paint, so it does not
        // follow the view's text size.
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float x1 = getBaseline() + fontMetrics.descent;
        // The bar spans x from 0 to getWidth() and y from x1 minus the height to x1. With x1 at
        // 52.7 and a height of 4, it covers 48 to 52 after the int cast.
        Rect rect = new Rect(0, (int) x1 - mOverlineHeight, getWidth(), (int) x1);
        // The corner radius is half the height by integer division. A 4 px bar gets radius 2, and
        // a 1 px bar gets 0, which gives square corners.
        canvas.drawRoundRect(new RectF(rect), mOverlineHeight / 2, mOverlineHeight / 2, mPaint);
        // Drawing the bar before super.onDraw puts the text over it.
        super.onDraw(canvas);
    }

}
