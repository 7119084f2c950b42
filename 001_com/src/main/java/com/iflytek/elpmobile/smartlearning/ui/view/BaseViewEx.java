/*
 * Inflates the layout a subclass names through getLayoutId and adds it as the single child,
 * filling the whole frame.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseViewEx extends FrameLayout {

	/*
	 * 构造函数
	 */
	public BaseViewEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public BaseViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// getLayoutId is called during construction, before subclass fields are set. Inflating
		// without a parent drops the XML root's size, so MATCH_PARENT is set explicitly next.
		View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, layoutParams);
	}

	/*
	 * 子类必须处理函数
	 */
	protected abstract int getLayoutId();
}
