/*
 * Abstract FrameLayout base whose constructors all chain to the three-argument one. That
 * constructor inflates getLayoutId() and adds the result filling the frame. initView is declared
 * for subclasses but not called here.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseViewEx extends FrameLayout {

	public BaseViewEx(Context context) {
		this(context, null);
	}

	public BaseViewEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// getLayoutId runs inside the superclass constructor, before subclass fields are assigned,
		// so it must not read instance state.
		View contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(contentView, params);
	}
	
	protected abstract void initView();

	protected abstract int getLayoutId();

}
