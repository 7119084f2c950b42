/*
 * Base Dialog whose three constructors and setContentView overrides only delegate to Dialog. Its
 * one addition, setFullScreen, marks the window as an attached application dialog and sizes it to
 * the default display's full width and height.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 封装Dialog的基类
 */
public abstract class AbsDialog extends Dialog {
	public AbsDialog(Context context) {
		super(context);
	}

	public AbsDialog(Context context, boolean cancelable,
					 OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AbsDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	/**
	 * 将窗口设置为屏幕大小，参数未使用
	 */
	protected void setFullScreen(int transparent, int backgroundRes) {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		// Multiplying by 1 keeps the display size as is: a 720x1280 display gives width 720 and
		// height 1280.
		lp.height = (int) (1 * display.getHeight());
		lp.width = (int) (1 * display.getWidth());
		// Writes the edited attributes back so the window applies them.
		window.setAttributes(lp);
	}

}
