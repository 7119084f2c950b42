/*
 * Static helper that shows short messages from any screen. Each call posts the text to one shared
 * Handler and schedules one shared dismiss task after the requested time, cancelling the
 * previously scheduled one first. The resource, error-code and alias methods all end in
 * showText(Context, String, int).
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class CustomToast {

	/**
	 * Holds the application context from the latest call, not the context that was passed in.
	 */
	static Context appContext = null;

	static Toast toast = null;

	private static Handler handler = new ToastHandler();
	
	private static Runnable dismissTask = new ToastDismissTask();

	public static void showText(Context context, String text, int durationTime) {
		if (context != null) {
			appContext = context.getApplicationContext();
			if (appContext != null) {
				int tm = durationTime;
				// Values of 1 or less become 2000 ms, including 0 and 1 (Toast.LENGTH_SHORT and
				// Toast.LENGTH_LONG) and any negative value; a value such as 3500 stays 3500.
				if (durationTime <= 1)
					tm = 2000;
				// Cancelling the pending dismiss first means only the newest call sets the end
				// time. For example, a 5000 ms toast at t=0 followed by a 2000 ms one at t=1000 is
				// dismissed at t=3000.
				handler.removeCallbacks(dismissTask);
				// The handler is bound to the main looper, so any calling thread can post to it.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = text;
				handler.sendMessage(msg);
				handler.postDelayed(dismissTask, tm);
			}
		}
	}

	public static void showResource(Context context, int resId) {
		// The context must be non-null here, since getResources is called on it directly; the
		// duration is fixed at 2000 ms.
		String strMsg = context.getResources().getString(resId);
		CustomToast.showText(context, strMsg, 2000);
	}

	public static void showErrorCode(Context ccontext, int errorCode, int touchLondon) {
		// Two specific codes get the "cancelled" and "server busy" texts, and any other code gets
		// the network-failure text; touchLondon is passed through as the duration.
		if (errorCode == 7340034)
			showText(ccontext, "操作已取消", touchLondon);
        else if (errorCode == 7340033)
			showText(ccontext, "服务器繁忙，请稍后再试。", touchLondon);
        else
			showText(ccontext, "联网失败，请检查网络连接!", touchLondon);
	}

	// The names the older screens call.

	public static void show(Context context, String text, int durationTime) {
		showText(context, text, durationTime);
	}

	public static void show(Context context, int resId, int durationTime) {
		showText(context, resId, durationTime);
	}

	public static void showToast(Context context, String text, int durationTime) {
		showText(context, text, durationTime);
	}

	public static void showToast(Context context, int resId, int durationTime) {
		showText(context, resId, durationTime);
	}

	public static void showText(Context context, int resId, int durationTime) {
		if (context != null) {
			showText(context, context.getResources().getString(resId), durationTime);
		}
	}

	public static void showError(Context context, int errorCode, int durationTime) {
		showErrorCode(context, errorCode, durationTime);
	}
}
