// Stand-in for the SimplifySpan text span builder (not served by Maven Central): builds styled text
// from text and label units.
package cn.iwgang.simplifyspan.unit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/** Text drawn as a label: a rounded box (filled and/or bordered) with the text inside. */
public class SpecialLabelUnit extends BaseSpecialUnit {
    private final int textColor;
    private final float textSizePx;
    private final int bgColor;
    private float radius;
    private int padding;
    private boolean border;
    private int borderColor;
    private float borderWidth;

    public SpecialLabelUnit(String text, int textColor, float textSizePx, int bgColor) {
        super(text);
        this.textColor = textColor;
        this.textSizePx = textSizePx;
        this.bgColor = bgColor;
    }

    public SpecialLabelUnit setLabelBgRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public SpecialLabelUnit setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** Vertical alignment in the line (1 top, 2 centre, 3 bottom); the label is centred. */
    public SpecialLabelUnit setGravity(int gravity) {
        return this;
    }

    public SpecialLabelUnit showBorder(int color, float width) {
        this.border = true;
        this.borderColor = color;
        this.borderWidth = width;
        return this;
    }

    @Override
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new LabelSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class LabelSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence t, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = new Paint(paint);
            p.setTextSize(textSizePx);
            return (int) (p.measureText(t, start, end) + 2 * padding);
        }

        @Override
        public void draw(Canvas canvas, CharSequence t, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(textSizePx);
            float width = p.measureText(t, start, end) + 2 * padding;
            Paint.FontMetrics fm = p.getFontMetrics();
            float h = fm.descent - fm.ascent;
            float centre = (top + bottom) / 2f;
            RectF box = new RectF(x, centre - h / 2, x + width, centre + h / 2);
            if (bgColor != 0) {
                p.setStyle(Paint.Style.FILL);
                p.setColor(bgColor);
                canvas.drawRoundRect(box, radius, radius, p);
            }
            if (border) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(borderWidth);
                p.setColor(borderColor);
                canvas.drawRoundRect(box, radius, radius, p);
            }
            p.setStyle(Paint.Style.FILL);
            p.setColor(textColor);
            canvas.drawText(t, start, end, x + padding, centre - (fm.ascent + fm.descent) / 2, p);
        }
    }
}
