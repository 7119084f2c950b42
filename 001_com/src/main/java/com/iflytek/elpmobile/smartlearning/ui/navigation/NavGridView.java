/*
 * A GridView that consumes every move event itself. Taps and presses still reach the grid, but a
 * drag cannot scroll it by touch.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NavGridView extends GridView {
	public NavGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks the move as handled, so neither the grid nor its children see it.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}
}
