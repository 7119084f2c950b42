/*
 * Draws a short text range as a tag: its outline is a rounded rectangle in one color, with the
 * text centered inside at its own size. The text system calls getSize first, which stores the
 * measured width plus padding, and draw then uses that stored width for both the outline and the
 * text position, so one instance serves one tagged range.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * 此类用于实现标签效果
 */
public class RoundedTagSpan extends ReplacementSpan {

    private int color;
    private int textSize;
    private int radius;
    private int padding;
    /**
     * Set by getSize and read by draw; it is zero until the span has been measured.
     */
    private int width;

    public RoundedTagSpan(int color, int textSize, int radius, int padding) {
        this.color = color;
        this.textSize = textSize;
        this.radius = radius;
        this.padding = padding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured with the line's paint, then padding is added, so padding becomes trailing space
        // after the tag.
        width = (int) paint.measureText(text, start, end) + padding;
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The background goes first so that the text is drawn over the outline.
        drawBackground(canvas, x, y, paint);
        drawText(canvas, text, start, end, x, y, paint);
    }

    private void drawBackground(Canvas canvas, float x, int y, Paint paint) {
        paint.setColor(color);
        paint.setAntiAlias(true);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float strokeWidth = paint.getStrokeWidth();
        // The outline starts at x and ends at x + width - padding, so the padding stays outside
        // the box; both edges are shifted by the stroke width.
        float left = strokeWidth + x;
        // The vertical extent runs from the ascent to the descent around the baseline y.
        float top = fm.ascent + y;
        float right = width + x + strokeWidth - padding;
        float bottom = fm.descent + y;
        float rHeight = bottom - top;
        float rWidth = right - left;
        // keep the rounded rect at least as wide as it is tall
        if (rHeight > rWidth) {
            // Example: height 40 and width 30 give an offset of 5, which trims 5 from the top and
            // 5 from the bottom to make a 30 by 30 box.
            float offset = (rHeight - rWidth) / 2;
            top += offset;
            bottom -= offset;
        }
        RectF rect = new RectF(left, top, right, bottom);
        // The style is switched to STROKE, so only the outline is drawn, and the paint keeps that
        // style afterwards.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private void drawText(Canvas canvas, CharSequence text, int start, int end, float x, int y, Paint paint) {
        // The bold flag is saved because the tag text is drawn without fake bold and the flag is
        // put back afterwards.
        boolean fakeBoldText = paint.isFakeBoldText();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(false);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With CENTER alignment, x + centerX is the horizontal middle of the outline.
        int centerX = (width - padding) / 2;
        // Example: y 100, ascent -30 and descent 8 give centerY (100 - 8 + 30) / 2 = 61 and
        // baseline 69.
        int centerY = (y - fm.descent - fm.ascent) / 2;
        int baseline = centerY + fm.descent;
        canvas.drawText(text.subSequence(start, end).toString(), x + centerX, baseline, paint);
        if (fakeBoldText)
            paint.setFakeBoldText(true);
    }
}
