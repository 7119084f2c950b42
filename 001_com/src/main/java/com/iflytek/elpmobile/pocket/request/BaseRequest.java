/*
 * Sends one API call through the app's network manager or, when enabled, through ApiRequestHelper,
 * can show a loading dialog, and hands the text response to a RequestListener. A subclass supplies
 * only the path: execute posts, while send picks GET (0) or POST (1). dispatch creates a
 * ResponseCallback only when something must react to the result, and records it in a static table
 * so the callback can find this request again. For context-bound requests it also records the
 * callback in a per-context list, which cancelByContext empties. The callback then runs
 * handleSuccess or handleFailure, which close the dialog, notify the listener, reset the
 * requesting flag and drop the registration.
 */
package com.iflytek.elpmobile.pocket.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.api.ApiRequestHelper;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.k;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * Default text for the loading dialog, replaced through setLoadingMessage.
     */
    private static final String defaultLoadingText = "正在加载数据...";
    /**
     * Used in handleFailure in place of a null or empty message before the listener sees it.
     */
    private static final String emptyText = "";

    // Callbacks registered per context, keyed by the context's hash code.
    private static final Map<Integer, List<ResponseCallback>> contextCallbacks = Collections.synchronizedMap(new HashMap());
    // Requests awaiting a response, keyed by their callback's hash code.
    private static final Map<Integer, BaseRequest> pendingRequests = Collections.synchronizedMap(new HashMap());

    /**
     * Passed to CoinUtils.checkCoinReward on success; it is -1 until setRequestMode is called.
     */
    private int requestMode = -1;
    /**
     * Caller-owned value carried with the request, so a listener can read it back from the request
     * it receives; this class never reads it.
     */
    private Object attachment = null;

    /**
     * Set in dispatch and cleared only by handleSuccess or handleFailure, so it stays true when no
     * callback was created.
     */
    private boolean requesting = false;
    protected Activity activity = null;
    private LoadingDialog loadingDialog = null;
    private CharSequence loadingMessage = defaultLoadingText;
    /**
     * When false, showLoading neither creates nor shows the dialog.
     */
    private boolean showLoading = true;
    /**
     * When true, the dialog stays open after the response, and the caller must close it with
     * hideLoading.
     */
    private boolean keepLoading = false;
    private boolean showFailureToast = true;
    /**
     * Selects the context-based send path, the dialog variant used by showLoading, and the toast
     * rule that requires a still-registered callback.
     */
    private boolean useContext = false;

    /**
     * Attached to the returned network handle in dispatch; only non-empty tags are attached.
     */
    private String tag;

    private Context context;

    private RequestListener listener = null;

    /**
     * Forwarded as ApiInfo.apiGroupId, and only on the ApiRequestHelper path.
     */
    private String apiGroupId;

    private boolean useApiHelper = false;

    public BaseRequest() {
    }

    public BaseRequest(Activity activity) {
        this.activity = activity;
    }

    public BaseRequest setUseApiHelper(boolean useApiHelper) {
        this.useApiHelper = useApiHelper;
        return this;
    }

    public BaseRequest setApiGroupId(String apiGroupId) {
        this.apiGroupId = apiGroupId;
        return this;
    }

    /**
     * The path that dispatch sends to; it is read once per send.
     */
    protected abstract String getApiPath();

    /**
     * Both a non-null context and useContext true are needed for dispatch to use the context-based
     * calls and register the callback; otherwise it falls back to the context-free calls.
     */
    public void attachContext(boolean useContext, Context context) {
        this.useContext = useContext;
        this.context = context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setKeepLoading(boolean keepLoading) {
        this.keepLoading = keepLoading;
    }

    public void setShowFailureToast(boolean showFailureToast) {
        this.showFailureToast = showFailureToast;
    }

    public void setRequestMode(int mode) {
        requestMode = mode;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public Object getAttachment() {
        return attachment;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void setLoadingMessage(CharSequence loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    /**
     * Creates the dialog lazily and only when there is an activity, so context-only requests never
     * show one. loadingMessage is cast to String, so a CharSequence that is not a String would
     * throw ClassCastException here.
     */
    public void showLoading() {
        if ((activity != null)
                && showLoading && (loadingDialog == null)) {
            loadingDialog = new LoadingDialog(activity);
        }

        // With an activity present and showLoading true, the block above guarantees a dialog
        // exists; a dialog that is already visible is not shown again.
        if ((activity != null)
                && showLoading && (!loadingDialog.isDialogShowing())) {
            if (useContext) {
                loadingDialog.show((String) loadingMessage, useContext);
            } else {
                loadingDialog.showNotCancelable((String) loadingMessage);
            }
        }
    }

    /**
     * Works like showLoading but ignores the showLoading flag, and on the context path uses
     * showWithoutTimeout.
     */
    public void showLoadingForced() {
        if ((activity != null)
                && (loadingDialog == null)) {
            loadingDialog = new LoadingDialog(activity);
        }

        if ((activity != null) && (!loadingDialog.isDialogShowing())) {
            if (useContext) {
                loadingDialog.showWithoutTimeout((String) loadingMessage, useContext);
            } else {
                loadingDialog.showNotCancelable((String) loadingMessage);
            }
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void hideLoading() {
        if ((loadingDialog != null) && (loadingDialog.isDialogShowing())) {
            loadingDialog.dismiss();
        }
    }

    public void execute() {
        execute(null);
    }

    /**
     * Always sends as POST (method 1).
     */
    public void execute(RequestParams params) {
        send(params, (byte) 1);
    }

    /**
     * Method 0 sends GET and 1 sends POST; any other value sends nothing.
     */
    public void send(RequestParams params, byte method) {
        dispatch(getApiPath(), params, method);
    }

    private void dispatch(String apiPath, RequestParams params, byte method) {
        // Stays null for an unknown method, which skips tagging.
        k handle = null;


        // The helper path ignores both the method and the tag.
        if (useApiHelper) {
            sendViaApiHelper(apiPath, params);
        } else {
            requesting = true;

            // Must run before the callback check below: a request with no listener still needs a
            // callback while the dialog is showing, or nothing would ever close the dialog.
            showLoading();

            ResponseCallback callback = null;
            // Example: no listener, and no visible dialog (showLoading false or no activity),
            // leaves callback null. The request is then sent with no result handling, and
            // pendingRequests gains no entry.
            if ((listener != null) || (showLoading && (loadingDialog != null) && (loadingDialog.isDialogShowing()))) {
                callback = new ResponseCallback(this);
                // Keyed by the callback's hash so ResponseCallback can find this request; the
                // entry is removed after the first success or failure.
                pendingRequests.put(Integer.valueOf(callback.hashCode()), this);
            }

            NetworkManager nm = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

            switch (method) {
                case 0:
                    // Registration in contextCallbacks happens only on these two branches, so
                    // under useContext only direct GET or POST requests can later show a failure
                    // toast.
                    if ((context != null) && (useContext)) {
                        registerCallback(context, callback);
                        handle = nm.getRequest(context, apiPath, params, callback);
                    } else {
                        handle = nm.getRequest(apiPath, params, callback);
                    }

                    break;
                case 1:
                    if ((context != null) && (useContext)) {
                        registerCallback(context, callback);
                        handle = nm.postRequest(context, apiPath, params, callback);
                    } else {
                        handle = nm.postRequest(apiPath, params, callback);
                    }

                    break;
                default:
                    break;
            }

            // Only non-empty tags are attached; cancelByTag likewise ignores empty tags.
            if ((!TextUtils.isEmpty(tag)) && (handle != null)) {
                handle.a(tag);
            }
        }
    }

    /**
     * Repeats dispatch's loading and callback setup but never registers in contextCallbacks, so a
     * useContext request sent this way shows no failure toast.
     */
    private void sendViaApiHelper(String apiPath, RequestParams params) {
        requesting = true;

        showLoading();

        ResponseCallback callback = null;
        if ((listener != null) || (showLoading && (loadingDialog != null) && (loadingDialog.isDialogShowing()))) {
            callback = new ResponseCallback(this);
            pendingRequests.put(Integer.valueOf(callback.hashCode()), this);
        }

        ApiRequestHelper.ApiInfo apiInfo = new ApiRequestHelper.ApiInfo();
        apiInfo.params = params;
        apiInfo.apiPath = apiPath;
        apiInfo.apiGroupId = this.apiGroupId;

        ApiRequestHelper requestHelper = new ApiRequestHelper(apiInfo, callback);
        requestHelper.execute();
    }


    /**
     * The listener sees the response before the dialog closes and before requesting is cleared, so
     * isRequesting() is still true inside onRequestSuccess. The response is cast to String, so the
     * network layer must deliver text.
     */
    private void handleSuccess(Object response, ResponseCallback callback) {
        if (this != null) {
            if (listener != null) {
                listener.onRequestSuccess(this, (String) response);
            }

            if (!keepLoading) {
                hideLoading();
            }
            // The reward check runs with the request mode whether or not a listener is set.
            CoinUtils.checkCoinReward((String) response, getRequestMode());
            requesting = false;
            // Has no effect for context-free requests, whose context is null or whose callback was
            // never registered.
            unregisterCallback(context, callback);

        }

    }

    /**
     * The code is the reason that ResponseCallback.onFailed received.
     */
    private void handleFailure(int code, String msg, ResponseCallback callback) {
        if (this != null) {
            if (!keepLoading) {
                hideLoading();
            }

            if (listener != null) {
                if (TextUtils.isEmpty(msg)) {
                    msg = emptyText;
                }

                listener.onRequestFailure(this, code, msg);
            }

            // Under useContext, the toast appears only while the callback is still registered, so
            // failures stay silent after cancelByContext has cleared the list. Otherwise the toast
            // needs an activity.
            if (useContext) {
                if ((showFailureToast) && (isRegistered(context, callback))) {
                    CustomToast.showToast(context, msg, 2000);
                }
            } else {
                if ((showFailureToast) && (activity != null)) {
                    CustomToast.showToast(activity, msg, 2000);
                }

            }

            // Cleared after the listener has run, as in handleSuccess.
            requesting = false;
            unregisterCallback(context, callback);
        }

    }

    /**
     * The per-context list is created on first use inside a lock on the map, so two threads do not
     * each install a list; the list itself is synchronized for the add.
     */
    private static void registerCallback(Context context, ResponseCallback callback) {
        if ((context != null) && (callback != null)) {
            int hash = context.hashCode();
            List callbacks = (List) contextCallbacks.get(Integer.valueOf(hash));

            synchronized (contextCallbacks) {
                if (callbacks == null) {
                    callbacks = Collections.synchronizedList(new LinkedList());
                    contextCallbacks.put(Integer.valueOf(hash), callbacks);
                }
            }

            callbacks.add(callback);
        }
    }

    /**
     * Returns false for a null context or callback, or when the context has no list.
     */
    private static boolean isRegistered(Context context, ResponseCallback callback) {
        if ((context != null) && (callback != null)) {
            int hash = context.hashCode();
            List callbacks = (List) contextCallbacks.get(Integer.valueOf(hash));
            if (callbacks != null) {
                return callbacks.contains(callback);
            }
        }
        return false;
    }


    /**
     * Removes the context's entry once its last callback is gone, so the map keeps no empty lists.
     */
    private static void unregisterCallback(Context context, ResponseCallback callback) {
        if ((context != null) && (callback != null)) {
            int hash = context.hashCode();
            List callbacks = (List) contextCallbacks.get(Integer.valueOf(hash));
            if (callbacks != null) {
                callbacks.remove(callback);

                if (callbacks.isEmpty()) {
                    contextCallbacks.remove(Integer.valueOf(hash));
                }
            }
        }

    }

    /**
     * Empties the context's callback list before cancelling, so any failure later delivered for
     * those requests finds its callback unregistered and shows no toast; pendingRequests is left
     * as it is.
     */
    public static void cancelByContext(Context context) {
        if (context != null) {
            int hash = context.hashCode();
            List callbacks = (List) contextCallbacks.get(Integer.valueOf(hash));
            if (callbacks != null) {
                callbacks.clear();
            }

            contextCallbacks.remove(Integer.valueOf(hash));

            AppEngine.getInstance().getNetworkManager().cancelByContext(context, true, CancelReason.CANCEL_REASON_USER);
        }

    }

    /**
     * Empty or null tags are ignored.
     */
    public static void cancelByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            AppEngine.getInstance().getNetworkManager().cancelByTag(tag, true, CancelReason.CANCEL_REASON_USER);
        }

    }

    /**
     * After this, any response still in flight finds no owner in pendingRequests and is dropped,
     * so neither the listener nor the dialog cleanup runs.
     */
    public static void clearAll() {
        contextCallbacks.clear();
        pendingRequests.clear();
    }

    /**
     * onRequestSuccess receives the raw response text; onRequestFailure receives the failure code
     * and message.
     */
    public static abstract interface RequestListener {

        public abstract void onRequestSuccess(BaseRequest paramBaseRequest, String paramString);

        public abstract void onRequestFailure(BaseRequest paramBaseRequest, int paramInt, String paramString);
    }

    // Looks up its owning request by its own hash code when a response arrives.
    private static class ResponseCallback implements NetworkCallbacks.SuccessListener {

        private BaseRequest owner;

        ResponseCallback(BaseRequest paramBaseRequest) {
        }

        @Override
        public void onFailed(int reason, String msg) {
            // Removing the entry after handling makes each callback one-shot: a later call finds
            // no owner and does nothing.
            int hash = hashCode();
            BaseRequest owner = BaseRequest.pendingRequests.get(Integer.valueOf(hash));
            if (owner != null) {
                owner.handleFailure(reason, msg, this);
                BaseRequest.pendingRequests.remove(Integer.valueOf(hash));
            }
        }

        @Override
        public void onSuccess(Object obj) {
            int hash = hashCode();
            BaseRequest owner = BaseRequest.pendingRequests.get(Integer.valueOf(hash));
            if (owner != null) {
                owner.handleSuccess(obj, this);
                BaseRequest.pendingRequests.remove(Integer.valueOf(hash));
            }
        }
    }
}
