package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewCanInScrollView extends ListView{
	
	public ListViewCanInScrollView(Context context) {
		super(context);
	}

	public ListViewCanInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Measure with a practically unbounded height so every row is shown inside a ScrollView
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
		// fit in the remaining 30 bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
