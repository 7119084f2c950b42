/*
 * Abstract RelativeLayout base for content pages; it only passes the inflation constructor
 * through.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseContentPage extends RelativeLayout {

	public BaseContentPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
