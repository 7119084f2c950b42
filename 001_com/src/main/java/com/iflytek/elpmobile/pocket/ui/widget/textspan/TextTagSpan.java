package com.iflytek.elpmobile.pocket.ui.widget.textspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: a background drawable around the text, with its own text size and
 * colour, padding and margins, centred on the line.
 */
public class TextTagSpan extends ReplacementSpan {

    private final Context context;
    private final int lineTextSize;
    private int textSize;
    private int textColor = 0xFFFFFFFF;
    private int leftMargin;
    private int rightMargin;
    private int padding;
    private Drawable background;

    /** lineTextSize: text size (px) of the line the tag sits in. */
    public TextTagSpan(Context context, int lineTextSize) {
        this.context = context;
        this.lineTextSize = lineTextSize;
        this.textSize = lineTextSize;
    }

    public TextTagSpan setTextSize(int px) {
        this.textSize = px;
        return this;
    }

    public TextTagSpan setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public TextTagSpan setLeftMargin(int px) {
        this.leftMargin = px;
        return this;
    }

    public TextTagSpan setRightMargin(int px) {
        this.rightMargin = px;
        return this;
    }

    public TextTagSpan setLeftAndRightPadding(int px) {
        this.padding = px;
        return this;
    }

    public TextTagSpan setBackground(int drawableRes) {
        this.background = context.getResources().getDrawable(drawableRes);
        return this;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float width = tagPaint(paint).measureText(text, start, end);
        return Math.round(leftMargin + padding * 2 + width + rightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float textWidth = p.measureText(text, start, end);
        float tagHeight = Math.min(fm.descent - fm.ascent + padding, Math.max(lineTextSize, fm.descent - fm.ascent));
        float centre = (top + bottom) / 2f;
        int left = Math.round(x + leftMargin);
        int right = Math.round(left + textWidth + padding * 2);
        if (background != null) {
            background.setBounds(left, Math.round(centre - tagHeight / 2), right, Math.round(centre + tagHeight / 2));
            background.draw(canvas);
        }
        p.setColor(textColor);
        canvas.drawText(text, start, end, left + padding, centre - (fm.ascent + fm.descent) / 2, p);
    }
}
