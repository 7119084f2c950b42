package com.iflytek.elpmobile.pocket.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a rounded tag outlined in one colour, in its own text size, with vertical and
 * horizontal padding.
 */
public class TagSpan extends ReplacementSpan {

    private final int color;
    private final int textSize;
    private final int paddingVertical;
    private final int paddingHorizontal;

    public TagSpan(int color, int textSize, int paddingVertical, int paddingHorizontal) {
        this.color = color;
        this.textSize = textSize;
        this.paddingVertical = paddingVertical;
        this.paddingHorizontal = paddingHorizontal;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return Math.round(p.measureText(text, start, end) + paddingHorizontal * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        float width = p.measureText(text, start, end) + paddingHorizontal * 2;
        float height = fm.descent - fm.ascent + paddingVertical * 2;
        float centre = (top + bottom) / 2f;
        RectF box = new RectF(x, centre - height / 2, x + width, centre + height / 2);
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.5f);
        canvas.drawRoundRect(box, height / 4, height / 4, p);
        p.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x + paddingHorizontal, centre - (fm.ascent + fm.descent) / 2, p);
    }
}
