/*
 * Image span that forwards clicks to a ClickListener, reporting its source string when it has one
 * and its drawable otherwise; the view is passed in a WeakReference.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public class ImageSpanEx extends ContentImageSpan {
	
	public static enum ImgAlign{Top,Middle,Bottom};
	
	private ImgAlign align = ImgAlign.Bottom; 
	
	public ImageSpanEx(Drawable d, String src) {
		super(d, src);
	}
	
	public ImageSpanEx(Drawable d, String src, ImgAlign align, ClickListener clickListener) {
		super(d, src);
		this.align = align;
		this.clickListener = clickListener;
	}

	private ClickListener clickListener;
	
	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Does nothing when no listener is set.
	 */
	public void onClick(View view) {
		if (this.clickListener != null) {
            // A source that is null or of length 0 falls through to onDrawableClick with the
            // current drawable.
            if ((this.getSource() != null) && !TextUtils.isEmpty(this.getSource())) {
                this.clickListener.onTextClick(new WeakReference<View>(view), this.getSource());
            } else {
                this.clickListener.onDrawableClick(new WeakReference<View>(view), this.getDrawable2());
            }
		}
	};
	
	public interface ClickListener {
		
		void onDrawableClick(WeakReference<View> view, Drawable drawable);
		
		void onTextClick(WeakReference<View> view, String text);
	}

}
