/*
 * A ScrollView that passes every scroll position change to one optional listener, after the base
 * class has handled it.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExamScrollView extends ScrollView {

	private OnScrollListener scrollListener;
	
	public ExamScrollView(Context context) {
		super(context);
	}

	public ExamScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public final void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
