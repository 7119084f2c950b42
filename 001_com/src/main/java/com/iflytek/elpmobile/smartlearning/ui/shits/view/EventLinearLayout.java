/*
 * A LinearLayout that takes the back key while it is shown. It hides itself, closes the soft
 * keyboard and tells an optional BackListener, all before the input method sees the key.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util.KeyboardUtils;

public class EventLinearLayout extends LinearLayout {
	
	private BackListener backListener;

	public EventLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EventLinearLayout(Context context) {
		super(context);
	}
	
	public void setBackListener(BackListener listener) {
		this.backListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The key action isn't checked, so the key-down hides the view, and the later key-up,
		// finding it GONE, passes to super. The layout's context must be an Activity or the cast
		// below throws.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			KeyboardUtils.hideKeyboard((Activity) getContext());
			if (backListener != null)
				backListener.onBack();
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}
	
	/** The name the talk bar page sets its listener by (see setBackListener). */
	public void setEventListener(ShitsEventListener listener) {
		setBackListener(listener);
	}

	public static interface BackListener {
		public void onBack();
	}

}
