/*
 * Wraps a ProgressDialog that shows a custom loading layout with a frame-animated circle and a
 * message. Show calls do nothing while a dialog is visible. Otherwise they build a new dialog in
 * the chosen style and, for the timed variants, post a timeout on the handler. Every close path,
 * whether explicit, timeout or back key, goes through dismissDialog(int), which cancels the
 * timeout, stops the animation, drops the dialog and reports a reason code to the listener.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTLoadingDialog {
    private static final String TAG = "LoadingDialog";

    /**
     * In milliseconds, as passed to postDelayed.
     */
    private static final int DEFAULT_DURATION = 20000; // 默认超过20秒自动消失

    public static final int REASON_USER_CANCEL = 0;
    public static final int REASON_TIMEOUT = 1;
    public static final int REASON_BACK = 2;


    private ProgressDialog mProgressDialog = null;
    private Context mContext = null;
    private View mLoadingView = null;
    private TextView mLoadingText = null;
    private AnimationDrawable mLoadingCircle = null;
    private Runnable mTimeoutRunnable;
    /**
     * Created with the constructing thread's looper, so the timeout runs on that thread.
     */
    private Handler mHandler = new Handler();
    private DialogDismissListener mListener;

    /**
     * Chooses the layout and theme used on the next show; changing it while shown has no effect
     * until the dialog is rebuilt.
     */
    private KDKTLoadingDialogStyle mDefualtStyle = KDKTLoadingDialogStyle.NORMALSTYLE;

    public KDKTLoadingDialog(Context context) {
        mContext = context;

        mTimeoutRunnable = new Runnable() {

            @Override
            public void run() {
                dismissDialog(REASON_TIMEOUT);
            }
        };
    }

    public KDKTLoadingDialog(Context context, KDKTLoadingDialogStyle defualtStyle) {
        mContext = context;
        mDefualtStyle = defualtStyle;
        mTimeoutRunnable = new Runnable() {

            @Override
            public void run() {
                dismissDialog(REASON_TIMEOUT);
            }
        };
    }

    /**
     * 显示加载框，可通过点击系统按钮隐藏，如明确加载超时，调用此方法
     *
     * @param text
     */
    public void showDialog(String text) {
        // Back key allowed, with the 20-second timeout.
        showDialog(text, true, DEFAULT_DURATION);
    }

    public void showDialog(String text, boolean canBack) {
        showDialog(text, canBack, DEFAULT_DURATION);
    }

    public void showDialog(String text, int duration) {
        showDialog(text, true, duration);
    }

    public void showDialog(String text, boolean canBack, int duration) {
        // A call while showing is ignored entirely: the text is not updated and no new timeout is
        // posted.
        if (!isShowing()) {
            try {
                initDialog(text, canBack);
                // 超时后自动关闭
                mHandler.postDelayed(mTimeoutRunnable, duration);
            } catch (Exception e) {
                // An exception while building or showing is only printed, and no timeout is posted
                // because postDelayed comes after initDialog.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setDefualtStyle(KDKTLoadingDialogStyle defualtStyle){
        this.mDefualtStyle = defualtStyle;
    }

    /**
     * 显示加载框，不会自动消失
     *
     * @param text
     */
    public void showDialogWithNoTimeOut(String text) {
        if (!isShowing()) {
            try {
                Log.d(TAG, "showDialog msg = " + text);
                // Back key disabled and no timeout, so only dismissDialog closes it.
                initDialog(text, false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Log.e(TAG, "", e);

            }
        }
    }


    public void showDialogWithNoTimeOut(String text,boolean canBack) {
        if (!isShowing()) {
            try {
                Log.d(TAG, "showDialog msg = " + text);
                initDialog(text, canBack);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                Log.e(TAG, "", e);

            }
        }
    }


    /**
     * Gives the same result as isShowing.
     */
    public boolean isShow() {
        boolean isShow = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * Builds a new view and dialog on every show. Both enum values are handled; the default branch
     * would keep the previous view and dialog.
     */
    private void initDialog(String msg, boolean canBack) {
        switch (mDefualtStyle) {
            case NORMALSTYLE:
                mLoadingView = LayoutInflater.from(mContext).inflate(
                        R.layout.kdkt_big_loading, null);
                mProgressDialog = new ProgressDialog(mContext, R.style.KDKTTransparentAlertDlgStyle);
                break;
            case SPECIALSTYLE:
                mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.kdkt_small_loading, null);
                mProgressDialog = new ProgressDialog(mContext, R.style.KDKTTranslucentLoadingDialog);
                break;
            default:
                break;
        }
        mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
        ImageView imageView = (ImageView) mLoadingView.findViewById(R.id.big_circle);
        mLoadingCircle = (AnimationDrawable) imageView.getBackground();


        mLoadingText.setText(msg);
        // canBack governs both the framework cancel and the key listener below. The listener
        // consumes the back press and routes it through dismissDialog, so the listener receives
        // REASON_BACK.
        mProgressDialog.setCancelable(canBack);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.d(TAG, "onKey keycode = " + event.getKeyCode() + " action = " + event.getAction());
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN && canBack) {
                    dismissDialog(REASON_BACK);
                    return true;
                }
                return false;
            }
        });
        // The content view is set after show().
        mProgressDialog.setContentView(mLoadingView);

        // The animation is started by a post so it begins after the view is attached.
        mLoadingView.post(new Runnable() {

            @Override
            public void run() {
                mLoadingCircle.start();
            }
        });
    }

    public void dismissDialog() {
        dismissDialog(REASON_USER_CANCEL);

    }


    /**
     * Acts only while a dialog is showing, so the timeout, the back key and explicit calls notify
     * the listener at most once per show. An IllegalArgumentException from dismissing is caught
     * and ignored.
     */
    private void dismissDialog(int reason) {
        try {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                Log.d(TAG, "dismissDialog reason = " + reason);
                // Removing the callback first means a pending timeout cannot fire after this
                // dismissal; nulling the dialog makes isShowing report false until the next show.
                mHandler.removeCallbacks(mTimeoutRunnable);
                mLoadingCircle.stop();
                mProgressDialog.dismiss();
                mProgressDialog = null;
                if (mListener != null)
                    mListener.onDismiss(reason);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    public boolean isShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * reason is one of the REASON_ constants.
     */
    public interface DialogDismissListener {
        public void onDismiss(int reason);
    }

    public void setListener(DialogDismissListener listener) {
        mListener = listener;
    }

    /**
     * define holds 1 or 0; initDialog switches on the constant itself, not on this number.
     */
    public enum KDKTLoadingDialogStyle{
        SPECIALSTYLE(1),
        NORMALSTYLE(0);

        private int define;

        KDKTLoadingDialogStyle(int id){
            this.define = id;
        }

        public int getDefine(){
            return define;
        }
    }
}
