/*
 * Expandable list that measures its full content height so it can be laid out inside a scroll
 * view.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableListViewCanInScrollView extends ExpandableListView {

	public ExpandableListViewCanInScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold,
		// lets the list measure every row at full height instead of limiting itself to the visible
		// area and scrolling.
		super.onMeasure(widthMeasureSpec,
				android.view.View.MeasureSpec.makeMeasureSpec(536870911,
						android.view.View.MeasureSpec.AT_MOST));
	}
}
