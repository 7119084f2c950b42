/*
 * ScrollView that passes each scroll offset change to an optional listener and records the
 * vertical offset at every touch-down, so callers can ask whether the content has moved up or down
 * by at least a threshold since then. A child that gains focus does not make it scroll.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ExamScrollView extends ScrollView {

	private IScrollListener mScrollListener;
	
	private int mScrollStartPos;
	
	public ExamScrollView(Context context) {
		super(context);
	}
	
	public ExamScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Does not scroll to a child when it gains focus.
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (mScrollListener != null) {
			mScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The start offset is recorded after the superclass has handled the down event.
			mScrollStartPos = getScrollY();
		}
		return result;
	}
	
	@Override
	public int computeVerticalScrollRange() {
		int result = super.computeVerticalScrollRange();
		return result;
	}
	
	public void setScrollListener(IScrollListener listener) {
		mScrollListener = listener;
	}
	
	public boolean isScrollingUp() {
		return isScrollingUp(0);
	}
	
	public boolean isScrollingDown() {
		return isScrollingDown(0);
	}
	
	public boolean isScrollingUp(int threshold) {
		// Start 100 and current 130 with threshold 20 gives 30 >= 20, so true; with threshold 0 an
		// unchanged offset counts as both up and down.
		return getScrollY() - mScrollStartPos >= threshold;
	}
	
	public boolean isScrollingDown(int threshold) {
		return getScrollY() - mScrollStartPos <= - threshold;
	}

	public static interface IScrollListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
