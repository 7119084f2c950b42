/*
 * Base class for a single network call whose subclass supplies only the URL. Each request method
 * funnels into sendRequest, which marks the call in progress, may show a loading dialog and
 * fetches the NetworkManager from AppEngine to send a GET or a POST. Results come back through a
 * wrapper callback that hides the dialog unless asked to keep it, hands the outcome to the
 * ResultListener, may toast errors and clears the in-progress flag.
 */
package com.iflytek.elpmobile.correcting.net;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.elpmobile.correcting.net.manager.NetworkManager;
import com.iflytek.elpmobile.correcting.registry.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.loopj.android.http.RequestParams;

public abstract class BaseNetRequest {

    /**
     * Stays -1 until setRequestCode is called. It lets a shared listener tell requests apart.
     */
    private int mRequestCode = -1;
    private Object mTag = null;
    /**
     * Set true by sendRequest and reset only inside the wrapper callback, so it stays true when no
     * callback was built.
     */
    private boolean mRequesting = false;

    protected Activity mActivity = null;
    private LoadingDialog mLoadingDialog = null;
    private CharSequence mLoadingMessage = "正在加载数据...";
    private boolean mShowLoading = true;
    private boolean mKeepLoading = false;
    private boolean mShowToastOnError = true;
    private ResultListener mListener = null;

    public BaseNetRequest() {
    }

    public BaseNetRequest(Activity activity) {
        mActivity = activity;
    }

    public void setShowLoading(boolean show) {
        mShowLoading = show;
    }

    public void setKeepLoading(boolean keep) {
        mKeepLoading = keep;
    }

    public void setShowToastOnError(boolean show) {
        mShowToastOnError = show;
    }

    public void setRequestCode(int code) {
        mRequestCode = code;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setTag(Object t) {
        mTag = t;
    }

    public Object getTag() {
        return mTag;
    }

    public boolean isRequesting() {
        return mRequesting;
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    public void setLoadingMessage(CharSequence msg) {
        mLoadingMessage = msg;
    }

    public void showLoading() {
        // The dialog is created once and reused on later calls, and the message is cast to String,
        // so it must be set as a String.
        if (mActivity != null && mShowLoading && mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
        // When this holds, the dialog is non-null, because the same conditions created it above.
        if (mActivity != null && mShowLoading && !mLoadingDialog.isDialogShowing()) {
            mLoadingDialog.showNotCancelable((String) mLoadingMessage);
        }
    }

    public void hideLoading() {
        // Does nothing if no dialog was ever created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected abstract String getUrl();

    public void request() {
        requestWithParams(null);
    }

    public void requestWithParams(RequestParams params) {
        // The method byte 1 means POST.
        requestWithMethod(params, (byte) 1);
    }

    /**
     * 0 sends a GET and 1 a POST. Any other value sends nothing and leaves isRequesting true.
     */
    public void requestWithMethod(RequestParams params, byte method) {
        sendRequest(getUrl(), params, method);
    }

    private void sendRequest(String url, RequestParams params, byte method) {
        mRequesting = true;
        showLoading();
        NetworkCallbacks.SuccessListener listener = null;
        // A callback is built only when there is a listener or a dialog is now showing. Otherwise
        // null goes to the manager, so the result is dropped.
        if (mListener != null || (mShowLoading && mLoadingDialog != null && mLoadingDialog.isDialogShowing())) {
            listener = new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object obj) {
                    if (mListener != null) {
                        mListener.onSuccess2(BaseNetRequest.this, (String) obj);
                    }
                    if (!mKeepLoading) {
                        hideLoading();
                    }
                    mRequesting = false;
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // The default error text replaces an empty message only when a listener
                    // exists. Without a listener the toast gets the raw message.
                    if (!mKeepLoading) {
                        hideLoading();
                    }
                    if (mListener != null) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "数据加载失败，请稍后重试!";
                        }
                        mListener.onFailed2(BaseNetRequest.this, errorCode, errorMessage);
                    }
                    if (mShowToastOnError && mActivity != null) {
                        // The toast lasts 2000, in the units CustomToast uses.
                        CustomToast.showToast(mActivity, errorMessage, 2000);
                    }
                    mRequesting = false;
                }
            };
        }
        // key 1 selects the network manager
        NetworkManager mgr = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        switch (method) {
            case 0:
                mgr.getRequest(url, params, listener);
                break;
            case 1:
                mgr.postRequest(url, params, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks receive the sending request, so one listener can tell calls apart by
     * getRequestCode or getTag.
     */
    public interface ResultListener {

        void onSuccess2(BaseNetRequest sender, String jsonData);

        void onFailed2(BaseNetRequest sender, int code, String errorMessage);
    }

}
