/*
 * A ScrollView that, while pinToTop is true, jumps back to a vertical offset of 350 pixels
 * whenever the offset drops below that. It logs every offset change.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class NavScrollView extends ScrollView {

	private boolean pinToTop;

	public NavScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NavScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Example: offset 200 jumps to 350. That jump calls this method again with t equal to 350,
		// which fails the test, so it does not loop.
		if (t < 350 && pinToTop) {
			scrollTo(0, 350);
			smoothScrollTo(0, 350);
		}
		Log.d("navscroll", "scrollchanged" + t);
	}

}
