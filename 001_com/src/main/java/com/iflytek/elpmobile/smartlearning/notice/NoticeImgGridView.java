/*
 * A GridView measured with an unbounded height limit, so it grows to show every row instead of
 * scrolling inside itself.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoticeImgGridView extends GridView {
	public NoticeImgGridView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public NoticeImgGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits,
		// and a larger size would corrupt the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
