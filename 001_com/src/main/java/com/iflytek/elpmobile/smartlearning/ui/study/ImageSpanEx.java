/*
 * Extends ImageSpan with a choice of vertical placement and a click hook that reports the image
 * source. Bottom alignment uses ImageSpan's own drawing. Top and Middle translate the canvas and
 * draw the drawable themselves. notifyClick calls the callback with the source when a source is
 * set.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public class ImageSpanEx extends ImageSpan {

	// 图片对齐方式
	public enum ImgAlign {
		Top, // 顶部对齐
		Middle, // 垂直居中
	    Bottom, // 底部对齐
	}

	/**
	 * The constructor overwrites this default. A null align is drawn as Top, since it matches
	 * neither branch in uncheckedDraw.
	 */
	private ImgAlign align = ImgAlign.Bottom;

	private ImageClickCallback callback;

    public ImageSpanEx(Drawable d, String source, ImgAlign align, ImageClickCallback callback) {
        super(d, source);
        this.align = align;

        this.callback = callback;

    }

	
	public final void notifyClick() {
		if (callback != null) {
			// With no source, the callback is not called.
			if (getSource() == null || TextUtils.isEmpty(getSource())) {
				getDrawable();
			} else {
				callback.onImageClick(getSource());
			}
		}
	}

	
	private void uncheckedDraw(Canvas canvas, CharSequence text, 
			int start, int end, float x, 
			int top, int y, int bottom, Paint paint) {
		if (align == ImgAlign.Bottom) {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			return;
		}
		
		Drawable b = getDrawable();
		// Save and restore keep the translation from affecting later drawing on the shared canvas.
		canvas.save();
		
        int transY = top;
        if (align == ImgAlign.Middle) {
            // Middle centres the image between top and bottom. With top 0, bottom 60 and a
            // drawable bottom of 40, transY is 10.
            transY = top + (bottom - top - b.getBounds().bottom)/2;
        }
		canvas.translate(x, transY);
		
		b.draw(canvas);
		canvas.restore();
	}

	
	@Override
	public void draw(Canvas canvas, CharSequence text,
			int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
		uncheckedDraw(canvas, text, start, end, x, top, y, bottom, paint);
	}
}
