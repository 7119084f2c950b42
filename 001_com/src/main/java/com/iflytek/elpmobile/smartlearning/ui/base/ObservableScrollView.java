/*
 * ScrollView subclass that keeps one optional ScrollListener; each scroll change runs ScrollView's
 * own handling first, then checks whether a listener is set.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	
	private ScrollListener scrollListener = null;
	
	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置滚动监听
	 * @param listener 监听
	 */
	public final void setScrollListener(ScrollListener listener)
	{
		this.scrollListener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
		// previous ones.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
		{
			ScrollListener listener = scrollListener;
		}
	}
}
