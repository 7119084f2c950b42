/*
 * Wraps a ProgressDialog that shows a loading layout with optional text and reports how it closed
 * to one OnDismissListener. The timed show methods post timeoutRunnable, which dismisses with
 * REASON_TIMEOUT. A back key press on a cancelable dialog dismisses with REASON_BACK_KEY, and
 * dismiss uses REASON_DISMISS. Each show is ignored while a dialog is already showing, and a
 * successful dismissal clears progressDialog so the next show builds a new one. The listener is
 * called only when a showing dialog was actually dismissed.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ResourceIds;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * 加载类
 */
public class LoadingDialog {

    private static final String TAG = "LoadingDialog";

    public static final int REASON_DISMISS = 0;

    public static final int REASON_TIMEOUT = 1;

    public static final int REASON_BACK_KEY = 2;

    private static final int DEFAULT_TIMEOUT_MS = 20000;

    public enum LoadingDialogStyle {
        SPECIALSTYLE(1), NORMALSTYLE(0);

        private int define;

        LoadingDialogStyle(int define) {
            this.define = define;
        }

        public int getDefine() {
            return this.define;
        }
    }

    public interface OnDismissListener {
        void onDismiss(int reason);
    }

    /**
     * Set by createDialog and cleared by a successful dismissal; isLoading and isShowing read it.
     */
    private ProgressDialog progressDialog = null;

    private Context context = null;

    private View loadingView = null;

    /**
     * Bound to the looper of the thread that constructs this object, so timeouts run there.
     */
    private Handler handler = new Handler();

    private OnDismissListener dismissListener;

    private LoadingDialogStyle style = LoadingDialogStyle.NORMALSTYLE;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public LoadingDialog(Context context, LoadingDialogStyle style) {
        this.context = context;
        this.style = style;
    }

    public void show(String message) {
        showWithTimeout(message, true, DEFAULT_TIMEOUT_MS);
    }

    public void show(String message, boolean cancelable) {
        showWithTimeout(message, cancelable, DEFAULT_TIMEOUT_MS);
    }

    public void show(String message, int timeout_ms) {
        showWithTimeout(message, true, timeout_ms);
    }

    public void showWithTimeout(String message, boolean cancelable, int timeout_ms) {
        // A call while a dialog is showing is dropped with its message and timeout; show("A") then
        // show("B") keeps "A" and its original 20000 ms timer.
        if (!isLoading()) {
            try {
                Logger.d(TAG, "showDialog msg = " + message);
                createDialog(message, cancelable);
                // If createDialog throws, the exception is logged and no timeout is posted.
                handler.postDelayed(timeoutRunnable, timeout_ms);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "", e);
            }
        }
    }

    public void setStyle(LoadingDialogStyle style) {
        this.style = style;
    }

    /**
     * No timeout is posted and the dialog is not cancelable, so only dismiss closes it.
     */
    public void showPersistent(String message) {
        if (!isLoading()) {
            try {
                Logger.d(TAG, "showDialog msg = " + message);
                createDialog(message, false);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "", e);
            }
        }
    }

    /**
     * Also posts no timeout; when cancelable is true, the back key can close it as well.
     */
    public void showPersistent(String message, boolean cancelable) {
        if (!isLoading()) {
            try {
                Logger.d(TAG, "showDialog msg = " + message);
                createDialog(message, cancelable);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "", e);
            }
        }
    }

    public boolean isShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    private void createDialog(String message, final boolean cancelable) {
        switch (style) {
            case NORMALSTYLE:
                // A new view and dialog are built on each show, so no text or visibility state
                // carries over.
                loadingView = LayoutInflater.from(context).inflate(
                        ResourceIds.Layouts.big_loading, null);
                progressDialog = new ProgressDialog(context,
                        ResourceIds.Styles.CustomProgressDialog);
                break;

            case SPECIALSTYLE:
                break;
        }

        TextView tvMsg = (TextView) loadingView.findViewById(ResourceIds.Ids.loading_text);
        // A null or empty message hides the text view.
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(message);
        }

        // cancelable also gates the back key handler below; touches outside never close the
        // dialog.
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Logger.d(TAG, "onKey keycode = " + event.getKeyCode() + " action = "
                        + event.getAction());
                // Only the back key's down event is consumed, and only when cancelable. Going
                // through dismissWithReason lets the listener learn REASON_BACK_KEY.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (cancelable) {
                        dismissWithReason(REASON_BACK_KEY);
                        return true;
                    }
                }
                return false;
            }
        });

        // Set after show, so it replaces whatever content the ProgressDialog built when it was
        // shown.
        progressDialog.setContentView(loadingView);
    }

    public void dismiss() {
        dismissWithReason(REASON_DISMISS);
    }

    /**
     * Does nothing when no dialog is showing, so repeated dismiss calls or a late timeout never
     * reach the listener twice. The pending timeout is removed before dismissing so it cannot fire
     * against a later dialog.
     */
    private void dismissWithReason(int reason) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                Logger.d(TAG, "dismissDialog reason = " + reason);
                handler.removeCallbacks(timeoutRunnable);
                // An IllegalArgumentException thrown here is swallowed below; progressDialog then
                // stays set and the listener is not called.
                progressDialog.dismiss();
                progressDialog = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss(reason);
                }
            }
        } catch (IllegalArgumentException ignore) {
            // ignore
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissWithReason(REASON_TIMEOUT);
        }
    };

    /**
     * Same test as isShowing.
     */
    public boolean isLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds a single listener: setting another replaces it, and null stops the callbacks.
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
