/*
 * Lets a grid sit inside a ScrollView by measuring it at its full content height, so the outer
 * view scrolls instead of the grid.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewCanInScrollView extends GridView {
	public GridViewCanInScrollView(Context context) {
		super(context);
	}

	public GridViewCanInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec keeps for
		// size. AT_MOST with it lets the grid grow to fit all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
