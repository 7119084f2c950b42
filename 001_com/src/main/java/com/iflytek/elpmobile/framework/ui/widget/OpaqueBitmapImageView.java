/*
 * ImageView whose two resource setters decode the bitmap through BitmapUtil.decodeResource with
 * the stored context and wrap it in a BitmapDrawable, instead of the default resource loading.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.BitmapUtil;

public class OpaqueBitmapImageView extends ImageView {

	/**
	 * The context is kept for BitmapUtil.decodeResource.
	 */
	private Context context;
	public OpaqueBitmapImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	public OpaqueBitmapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The suppression covers the deprecated BitmapDrawable(Bitmap) constructor;
	 * setBackgroundResource below also calls the deprecated setBackgroundDrawable.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setImageResource(int resId) {
		setImageDrawable(new BitmapDrawable(BitmapUtil.decodeResource(
				context, resId)));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resid) {
		setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(
				context, resid)));
	}
}
