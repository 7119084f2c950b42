/*
 * A ListView whose height spec is AT_MOST the largest size a MeasureSpec can carry, so it measures
 * to fit its rows rather than the parent's limit.
 */
package com.iflytek.elpmobile.study.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewCanInScrollView extends ListView {
	public ListViewCanInScrollView(Context context) {
		super(context);
	}

	public ListViewCanInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift by two keeps the size inside the 30 bits a MeasureSpec leaves beside its two
		// mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
