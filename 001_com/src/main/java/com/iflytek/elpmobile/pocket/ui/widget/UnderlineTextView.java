/*
 * TextView that paints a solid bar of a set color and height along its bottom edge, and adds the
 * bar height to the bottom padding so text does not sit under it.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class UnderlineTextView extends TextView {
    private final Paint paint = new Paint();

    private int underlineHeight = 0;
    private int underLineColor;

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
        // When the attributes are left out, the bar defaults to the text's default color and a
        // height of 1 pixel.
        underLineColor = typedArray.getColor(R.styleable.UnderlineTextView_underline_color, getTextColors().getDefaultColor());
        underlineHeight = typedArray.getDimensionPixelSize(R.styleable.UnderlineTextView_underline_height, 1);
        typedArray.recycle();
    }

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every padding change adds the bar height to the bottom, e.g. a bottom of 8 with a 2 px
        // bar becomes 10.
        super.setPadding(left, top, right, bottom + underlineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(underLineColor);
        // Drawn after the text, covering the last underlineHeight pixels across the full width.
        canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
    }
}
