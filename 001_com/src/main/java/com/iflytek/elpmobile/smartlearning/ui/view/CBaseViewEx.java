/*
 * Abstract BaseViewEx that also declares View.OnClickListener, so a subclass must supply both
 * getLayoutId and onClick; the constructors only forward.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class CBaseViewEx extends BaseViewEx implements View.OnClickListener {

	/*
	 * 构造函数
	 */
	public CBaseViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CBaseViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
