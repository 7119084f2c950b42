/*
 * Shows a modal loading dialog with an optional message and a frame animation, building a fresh
 * ProgressDialog on each show. Every show variant ends in showDialog and does nothing while a
 * dialog is already up; the timed variants also post timeoutRunnable on handler. Back, timeout and
 * dismiss() all go through dismissWithReason, which cancels the timeout, drops the dialog so the
 * next show starts over, and passes a reason code to the single OnDismissListener.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class LoadingDialog {

	public static final int REASON_CLOSE = 0;

	/**
	 * Equal to REASON_CLOSE, so a listener cannot tell the two apart.
	 */
	public static final int REASON_DISMISS = REASON_CLOSE;

	public static final int REASON_TIMEOUT = 1;

	public static final int REASON_BACK_KEY = 2;

	private static final String TAG = "LoadingDialog";

	/** 默认加载框超时时间 */
	private static final int DEFAULT_TIMEOUT = 20000;

	/**
	 * Null means no dialog; set by showDialog and cleared by dismissWithReason.
	 */
	private ProgressDialog progressDialog = null;

	private Context context = null;

	private View contentView = null;

	private TextView loadingText = null;

	private AnimationDrawable animationDrawable = null;

	/**
	 * Bound to the Looper of the thread that constructs this object, so the timeout runs on that
	 * thread and the object must be built on a thread that has a Looper.
	 */
	private Handler handler = new Handler();

	private LoadingDialogStyle style = LoadingDialogStyle.NORMALSTYLE;

	private OnDismissListener dismissListener;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public LoadingDialog(Context context, LoadingDialogStyle style) {
		this.context = context;
		this.style = style;
	}

	public void show(String msg) {
		show(msg, true, DEFAULT_TIMEOUT);
	}

	public void show(String msg, boolean cancelable) {
		show(msg, cancelable, DEFAULT_TIMEOUT);
	}

	/**
	 * 
	 * @param msg
	 *            加载框提示文字
	 * @param timeoutInMillis
	 *            超时时间
	 */

	public void show(String msg, int timeoutInMillis) {
		show(msg, true, timeoutInMillis);
	}

	/**
	 * 
	 * @param msg
	 * @param cancelable
	 * @param timeoutInMillis
	 *            超时时间
	 */
	public void show(String msg, boolean cancelable, int timeoutInMillis) {
		// A call while a dialog is up is dropped, message and timeout included; setMessage changes
		// the text of the one showing.
		if (!isDialogShowing()) {
			try {
				Logger.debug(TAG, "showDialog msg = " + msg);
				showDialog(msg, cancelable);
				// Reached only if showDialog returns normally, so a failed show leaves no timeout
				// pending. Example: show(msg) dismisses with REASON_TIMEOUT after 20000 ms unless
				// it is dismissed sooner.
				handler.postDelayed(timeoutRunnable, timeoutInMillis);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				Logger.e(TAG, "", e);
			}
		}

	}

	public void setStyle(LoadingDialogStyle style) {
		this.style = style;
	}

	/**
	 * No timeout is posted and Back is ignored, so only dismiss() or one of its aliases closes it.
	 */
	public void showNotCancelable(String msg) {
		if (!isDialogShowing()) {
			try {
				Logger.debug(TAG, "showDialog msg = " + msg);
				showDialog(msg, false);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				Logger.e(TAG, "", e);
			}
		}

	}

	/**
	 * 加载框不加超时
	 * 
	 * @param msg
	 * @param cancelable
	 */
	public void showWithoutTimeout(String msg, boolean cancelable) {
		if (!isDialogShowing()) {
			try {
				Logger.debug(TAG, "showDialog msg = " + msg);
				showDialog(msg, cancelable);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				Logger.e(TAG, "", e);
			}
		}

	}

	public boolean isShowing(){
		return progressDialog != null && progressDialog.isShowing() ;
	}

	/**
	 * Reads style and context at each call, so setStyle and setContext apply from the next show.
	 */
	private void showDialog(String msg, final boolean cancelable) {
		switch (style) {
		case SPECIALSTYLE:
			contentView = LayoutInflater.from(context).inflate(R.layout.special_loding_layout, null);
			progressDialog = new ProgressDialog(context, R.style.TranslucentLoadingDialog);
			break;
		case NORMALSTYLE:
			contentView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);
			progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
			break;
		}
		// Both layouts need loading_text and a big_circle ImageView with an AnimationDrawable
		// background; otherwise this throws and the caller's catch only logs it.
		loadingText = (TextView) contentView.findViewById(R.id.loading_text);
		ImageView imgView = (ImageView) contentView.findViewById(R.id.big_circle);
		animationDrawable = (AnimationDrawable) imgView.getBackground();

		loadingText.setText(msg);
		loadingText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		progressDialog.setCancelable(cancelable);
		// Touching outside never closes the dialog; only Back when cancelable, the timeout or
		// dismiss do.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				Logger.debug(TAG, "onKey keycode = " + event.getKeyCode() + " action = " + event.getAction());
				boolean returnValue = false;
				// Only the down event of Back acts; when not cancelable this returns false and,
				// with setCancelable(false), Back has no effect.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (cancelable) {
						dismissWithReason(REASON_BACK_KEY);
						returnValue = true;
					}
				}
				return returnValue;
			}
		});
		// Set after show(): ProgressDialog installs its own layout when first shown, so setting
		// the view afterwards replaces it.
		progressDialog.setContentView(contentView);

		// Posted so the animation starts once the view is attached to the dialog window.
		contentView.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
	}

	public void dismiss() {
		dismissWithReason(REASON_CLOSE);
	}

	/**
	 * Acts only while a dialog is showing, so repeated calls notify the listener at most once per
	 * show.
	 */
	private void dismissWithReason(int reason) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				Logger.debug(TAG, "dismissDialog reason = " + reason);
				// Without this a pending timeout could close the next dialog shown.
				handler.removeCallbacks(timeoutRunnable);
				animationDrawable.stop();
				progressDialog.dismiss();
				// Makes isDialogShowing false so the next show builds a new dialog.
				progressDialog = null;
				if (null != dismissListener) {
					dismissListener.onDismiss(reason);
				}
			}
		} catch (IllegalArgumentException e) {

		}
	}

	public boolean isDialogShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	private Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			dismissWithReason(REASON_TIMEOUT);
		}
	};

	/**
	 * 设置关闭加载框时的监听
	 * 
	 * @param dismissListener
	 */
	public void setDismissListener(OnDismissListener dismissListener) {
		// Only one listener is kept; a later call replaces it and null turns notification off.
		this.dismissListener = dismissListener;
	}

	public interface OnDismissListener {
		void onDismiss(int reason);
	}

	public interface DismissListener extends OnDismissListener {
	}

	public void setOnDismissListener(OnDismissListener dismissListener) {
		setDismissListener(dismissListener);
	}

	public void showWithTimeout(String msg, boolean cancelable, int timeoutInMillis) {
		show(msg, cancelable, timeoutInMillis);
	}

	/** Neither cancelable nor timed (as showNotCancelable). */
	public void showPersistent(String msg) {
		showNotCancelable(msg);
	}

	/** Not timed; cancelable with Back when asked (as showWithoutTimeout). */
	public void showPersistent(String msg, boolean cancelable) {
		showWithoutTimeout(msg, cancelable);
	}

	public boolean isLoading() {
		return isDialogShowing();
	}

	// Other names the callers use for show / dismiss / isDialogShowing.
	public void showLoading(String msg) { show(msg); }

	public void showLoading(String msg, boolean cancelable) { show(msg, cancelable); }

	public void showLoadingCancelable(String msg, boolean cancelable) { show(msg, cancelable); }

	public void showProgress(String msg) { show(msg); }

	public void showMessage(String msg) { show(msg); }

	public void showWithMessage(String msg) { show(msg); }

	public void startLoading(String msg) { show(msg); }

	public void dismissLoading() { dismiss(); }

	public void hideLoading() { dismiss(); }

	public void dismissDialog() { dismiss(); }

	public void hideDialog() { dismiss(); }

	public void stopLoading() { dismiss(); }

	public boolean isShowingLoading() { return isDialogShowing(); }

	/** Binds the dialog to another context (the page it shows on); takes effect at the next show. */
	public void setContext(Context context) { this.context = context; }

	public void bindActivity(Context context) { setContext(context); }

	public void attach(Context context) { setContext(context); }

	/** Shows the dialog with this message, or changes the message of the one showing. */
	public void setMessage(String msg) {
		if (isDialogShowing()) {
			loadingText.setText(msg);
			loadingText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		} else {
			// Not showing: starts a cancelable dialog with the 20000 ms default timeout.
			show(msg);
		}
	}

	/**
	 * 加载框风格
	 * 
	 */
	public enum LoadingDialogStyle {
		SPECIALSTYLE(1), NORMALSTYLE(0);

		/**
		 * Returned by getDefine; showDialog switches on the enum constant, not on this number.
		 */
		private int define;

		LoadingDialogStyle(int define) {
			this.define = define;
		}

		public int getDefine() {
			return define;
		}
	}
}
