/*
 * Abstract replacement span that reserves room for a drawable supplied by a subclass and draws it
 * with its bottom on the line bottom or, for ALIGN_BASELINE, raised by the font descent.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Similar to {@link android.text.style.ImageSpan}. This class will accept any
 * {@link android.graphics.drawable.Drawable} and aligns it either at the
 * bottom or at the baseline. Subclasses supply the drawable through
 * {@link #getDrawable2()}.
 */
public abstract class DrawableSpan extends ReplacementSpan {
	private static final String TAG = "DrawableSpan";
	public static final int ALIGN_BOTTOM = 0;
	public static final int ALIGN_BASELINE = 1;
	protected final int alignment;

	public DrawableSpan() {
		alignment = ALIGN_BOTTOM;
	}

	protected DrawableSpan(int alignment) {
		this.alignment = alignment;
	}

	public int getAlignment() {
		return alignment;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable2();
		// No null check here, so getDrawable2 must return a drawable when these base methods run.
		Rect rect = d.getBounds();

		if (fm != null) {
			// The whole drawable height goes above the baseline and nothing below it.
			fm.ascent = -rect.bottom;
			fm.descent = 0;

			fm.top = fm.ascent;
			fm.bottom = 0;
		}

		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable2();
		canvas.save();

		// Puts the drawable's bottom on the line bottom, and ALIGN_BASELINE lifts it by the
		// descent. Example: bottom 50, height 40 and descent 8 give 10, or 2 for baseline.
		int transY = bottom - b.getBounds().bottom;

		if (alignment == ALIGN_BASELINE) {
			transY -= paint.getFontMetricsInt().descent;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	public abstract Drawable getDrawable2();

}
