/*
 * Extends ScrollView to report each scroll position change to one optional listener. It passes the
 * new and previous horizontal and vertical offsets after ScrollView has handled the change.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaterialScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
	
	private OnScrollChangedListener listener;
	
	/**
	 * Replaces any earlier listener; passing null stops the notifications.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}
	
	public MaterialScrollView(Context context) {
		super(context);
	}
	
	public MaterialScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(listener!=null) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
