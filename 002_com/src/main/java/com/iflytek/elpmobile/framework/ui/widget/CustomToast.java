/*
 * Static helpers that show toasts from any thread by routing work through one Handler on the main
 * looper. Text toasts go through show2, which stores the application context, sends a show message
 * and schedules hideRunnable after the given duration. The show message cancels the previous text
 * toast and makes a new one, so rapid calls replace one another and only the latest hide stays
 * pending. Layout and view toasts reuse a separate viewToast with its own delayed hide. The
 * remaining public methods forward to these helpers.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class CustomToast {

    public static final int SHORT_DURATION_MS = 2000;

    public static final int LONG_DURATION_MS = 3000;

    private static final String TAG = "CustomToast";

    /**
     * Set by each show2 that gets a non-null application context; the handler builds text toasts
     * on it rather than on the caller's context.
     */
    private static Context appContext;

    private static final int WHAT_SHOW = 1;

    /**
     * The single text toast; each show message cancels it before replacing it.
     */
    private static Toast toast;

    /**
     * Shared by showLayout and showView; null between a hide and the next call.
     */
    private static Toast viewToast;

    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case WHAT_SHOW:
                    Logger.d(TAG, "handleMessage | show msg");
                    String content = (String) msg.obj;
                    if (toast != null) {
                        toast.cancel();
                    }
                    // The visible time is the shorter of LENGTH_SHORT and the delay that show2
                    // gives hideRunnable.
                    toast = Toast.makeText(appContext, content, Toast.LENGTH_SHORT);
                    toast.show();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Used by show2. It cancels only the text toast, never viewToast.
     */
    private static Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }

    };

    /**
     * Used by showLayout and showView. It cancels viewToast and drops it so no context is held.
     */
    private static Runnable viewHideRunnable = new Runnable() {

        @Override
        public void run() {
            if (viewToast != null) {
                viewToast.cancel();
                viewToast = null;
            }
        }

    };

    public static void show2(Context context, String content, int duration) {
        if (context == null) {
            return;
        }

        appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }

        // Durations of 1 or less, including the LENGTH_SHORT and LENGTH_LONG constants 0 and 1,
        // become SHORT_DURATION_MS; passing 0 gives a 2000 ms hide.
        if (duration <= 1) {
            duration = SHORT_DURATION_MS;
        }

        // Dropping the pending hide first keeps an earlier call's timer from cancelling this newer
        // toast early.
        handler.removeCallbacks(hideRunnable);
        // The handler is bound to the main looper, so any calling thread can post to it.
        Message msg = Message.obtain();
        msg.what = WHAT_SHOW;
        msg.obj = content;
        // The show is queued before the delayed hide, so the main looper always handles it first,
        // even for short durations.
        handler.sendMessage(msg);
        handler.postDelayed(hideRunnable, duration);
    }

    public static void showResource(Context context, int resId, int duration) {
        // getResources is called on the raw context before show2's null check, so context must be
        // non-null here.
        String content = context.getResources().getString(resId);
        show2(context, content, duration);
    }

    public static void showErrorMessage(Context context, int errorId, String errorMsg,
                                        int duration) {
        // Three fixed codes map to built-in messages; any other code shows errorMsg, or the
        // network failure text when errorMsg is null or empty.
        if (errorId == 7340034) {
            show2(context, "操作已取消", duration);
        } else if (errorId == 7340033) {
            show2(context, "服务器繁忙，请稍后再试。", duration);
        } else if (errorId == 7340035) {
            show2(context, "联网失败，请检查网络连接!", duration);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            show2(context, errorMsg, duration);
        } else {
            show2(context, "联网失败，请检查网络连接!", duration);
        }
    }

    /**
     * viewToast is created with the current context and reused until its hide runs. The view and
     * gravity are reset on each call.
     */
    public static void showLayout(Context context, int layoutId, int duration) {
        // Cancelling the pending hide first lets a new call extend the display instead of being
        // cut off by the previous timer.
        handler.removeCallbacks(viewHideRunnable);
        if (viewToast == null) {
            viewToast = new Toast(context);
        }

        View view = View.inflate(context, layoutId, null);

        viewToast.setView(view);
        viewToast.setGravity(Gravity.CENTER, 0, 0);

        // Unlike show2, this is not posted to the handler; it runs on the caller's thread.
        viewToast.show();

        // The duration is used as given, with no minimum as in show2.
        handler.postDelayed(viewHideRunnable, duration);
    }

    public static void showView(Context context, View view, int duration) {
        handler.removeCallbacks(viewHideRunnable);
        if (viewToast == null) {
            viewToast = new Toast(context);
        }

        viewToast.setView(view);
        viewToast.setGravity(Gravity.CENTER, 0, 0);

        viewToast.show();

        handler.postDelayed(viewHideRunnable, duration);
    }

    public static void showOnUiThread(final Context context, final String text, final int duration) {
        // On the main thread the toast shows at once; elsewhere it is posted to the main handler.
        // The duration goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
        // LENGTH_LONG rather than milliseconds.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    /**
     * This method and those below only forward to the matching helper above, chosen by argument
     * types.
     */
    public static void showToast(Context context, String content, int duration) {
        show2(context, content, duration);
    }

    public static void show(Context context, String content, int duration) {
        show2(context, content, duration);
    }

    public static void showMessage(Context context, String content, int duration) {
        show2(context, content, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        showResource(context, resId, duration);
    }

    public static void show(Context context, int resId, int duration) {
        showResource(context, resId, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        showResource(context, resId, duration);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        showResource(context, resId, duration);
    }

    public static void showToast(Context context, int errorId, String errorMsg, int duration) {
        showErrorMessage(context, errorId, errorMsg, duration);
    }

    public static void show(Context context, int errorId, String errorMsg, int duration) {
        showErrorMessage(context, errorId, errorMsg, duration);
    }

    public static void showByCode(Context context, int errorId, String errorMsg, int duration) {
        showErrorMessage(context, errorId, errorMsg, duration);
    }

    public static void showError(Context context, int errorId, String errorMsg, int duration) {
        showErrorMessage(context, errorId, errorMsg, duration);
    }

    public static void showErrorToast(Context context, int errorId, String errorMsg, int duration) {
        showErrorMessage(context, errorId, errorMsg, duration);
    }

    public static void showError(Context context, int errorId, int duration) {
        // A null message makes unknown codes fall back to the network failure text.
        showErrorMessage(context, errorId, null, duration);
    }

    public static void showToastOnUiThread(Context context, String text, int duration) {
        showOnUiThread(context, text, duration);
    }

    public static void showViewToast(Context context, View view, int duration) {
        showView(context, view, duration);
    }
}
