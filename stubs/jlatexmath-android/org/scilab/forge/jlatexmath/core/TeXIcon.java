// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not served by any registry:
// Maven's jlatexmath draws with java.awt and has no .core package). No TeX layout engine here: a formula is
// drawn as its source text, in one line, on the Android canvas.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TeXIcon {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Insets insets = new Insets(0, 0, 0, 0);

    TeXIcon(String text, float size) {
        this.text = text == null ? "" : text;
        paint.setTextSize(size);
        paint.setColor(Color.BLACK);
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public int getIconWidth() {
        return (int) Math.ceil(paint.measureText(text)) + insets.left + insets.right;
    }

    public int getIconHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + insets.top + insets.bottom;
    }

    public void paintIcon(Canvas canvas, int x, int y) {
        canvas.drawText(text, x + insets.left, y + insets.top - paint.getFontMetrics().ascent, paint);
    }
}
