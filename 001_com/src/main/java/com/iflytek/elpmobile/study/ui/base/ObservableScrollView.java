/*
 * A ScrollView that reports each scroll change to one optional listener. onScrollChanged first
 * lets ScrollView do its own work, then passes the view with the new and old offsets to the
 * listener.
 */
package com.iflytek.elpmobile.study.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动状态的ScrollView
 * 
 * @see ObservableScrollView.OnScrollListener
 * 
 */
public class ObservableScrollView extends ScrollView {
	public interface OnScrollListener {
		public void onScrolled(ObservableScrollView view, int l, int t, int oldl, int oldt);
	}
	
	/**
	 * Only one listener is held. Setting a new one replaces the old one, and null turns reporting
	 * off.
	 */
	private OnScrollListener scrollListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置滚动状态变化的监听器
	 * @param listener 监听器
	 */
	public void setScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener gets this view with the new offsets (l, t) and the old offsets (oldl,
		// oldt), in that order.
		if (scrollListener != null) {
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}
}
