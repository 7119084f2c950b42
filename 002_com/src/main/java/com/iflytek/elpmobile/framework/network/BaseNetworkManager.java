/*
 * Base for managers that talk to the server: it sends requests through one shared async HTTP
 * client and turns each reply into calls on the caller's FailureCallback or SuccessCallback.
 * sendRequest wraps a plain response handler around handleSuccess and handleFailure. These parse
 * the reply's errorCode, errorInfo and result JSON, pass token-expiry codes to TokenHelper for
 * TokenCallback callers, and fall back to a server-busy failure on any unusable reply. The get and
 * post overloads instead attach the user token and send through NetworkClient with a
 * RetryResponseHandler, which can resend after a token refresh. The cancel overloads map legacy
 * int codes to CancelReason and delegate to NetworkClient.
 */
package com.iflytek.elpmobile.framework.network;

import android.content.Context;

import com.iflytek.elpmobile.framework.manager.ManagerType;
import com.iflytek.elpmobile.framework.network.ResponseCallbacks.FailureCallback;
import com.iflytek.elpmobile.framework.network.ResponseCallbacks.SuccessCallback;
import com.iflytek.elpmobile.framework.network.ResponseCallbacks.TokenCallback;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理类，封装了和服务端交互时的一些通用操作
 */
public abstract class BaseNetworkManager implements ManagerType{
    protected static final String TAG = "NetworkManager";
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    /**
     * Legacy cancel codes read by toCancelReason; CANCEL_OTHER_CODE, like any code other than 0
     * and 2, maps to a timeout reason.
     */
    public static final int CANCEL_USER_CODE = 2;
    public static final int CANCEL_OTHER_CODE = 3;

    protected Context context;
    protected Context appContext;
    /**
     * The HTTP client comes from the NetworkClient singleton, so every manager sends through the
     * same client.
     */
    private AsyncHttpClient httpClient;
    /**
     * Receives the whole reply JSON for successful replies whose callback is not a
     * SuccessCallback; see handleSuccessResult.
     */
    private SuccessResultListener successResultListener;

    public BaseNetworkManager(Context context) {
        this.context = context;
        httpClient = NetworkClient.getInstance().getClient();
        // The application context is what sendRequest and several of the shorter get/post
        // overloads pass to the client, instead of a caller's context.
        appContext = context.getApplicationContext();
    }
    /**
     * 发送请求
     *
     * @param method
     * @param url
     * @param params
     * @param callback
     */
    public void sendRequest(int method, String url, RequestParams params, final FailureCallback callback) {
        // Unlike get and post, this path uses a plain handler, so it does not resend the request
        // itself after a token refresh.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                handleSuccess(statusCode, headers, responseBody, callback);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Logger.e(TAG, "startRequest onFailure statusCode = " + statusCode);
                handleFailure(statusCode, headers, responseBody, error, callback);
            }
        };

        // METHOD_GET goes through the client's b overloads and METHOD_POST through its c
        // overloads. Any other method value sends nothing, and no callback ever fires.
        if (method == METHOD_GET) {
            if (params == null)
                httpClient.b(appContext, url, handler);
            else
                httpClient.b(appContext, url, params, handler);
        } else if (method == METHOD_POST) {
            if (params == null)
                httpClient.c(url, handler);
            else
                httpClient.c(appContext, url, params, handler);
        }
    }

    private void handleSuccess(int statusCode, Header[] headers, byte[] responseBody, FailureCallback callback) {
        if (callback != null) {
            // A success status with no body is reported as server busy, with code
            // ERROR_SERVER_BUSY.
            if (responseBody == null) {
                callback.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.SERVER_BUSY_MESSAGE);
            } else {
                String result = new String(responseBody);
                Logger.e(TAG, "handleHttpResponseSuc | " + result);
                try {
                    JSONObject jsonObj = parseJson(result);
                    if (jsonObj != null) {
                        // getInt and getString throw when errorCode or errorInfo is missing, and
                        // the catch below reports that as server busy.
                        final int errorCode = jsonObj.getInt(ResponseKeys.Keys.ERROR_CODE);
                        boolean dispatchResult;
                        // Only TokenCallback callers go through TokenHelper. For errorCode 1000 it
                        // starts a token refresh and returns false; every other code, and every
                        // other kind of callback, dispatches normally.
                        if (callback instanceof TokenCallback) {
                            dispatchResult = TokenHelper.getInstance().handleError(errorCode, (TokenCallback) callback, jsonObj);
                        } else {
                            dispatchResult = true;
                        }
                        String errorInfo = jsonObj.getString(ResponseKeys.Keys.ERROR_INFO);
                        if (dispatchResult) {
                            // errorCode 0 (RESULT_OK) is the only success; any other code, such as
                            // 1, goes to onFailed with the server's errorInfo.
                            if (errorCode != ErrorCodes.RESULT_OK) {
                                callback.onFailed(errorCode, errorInfo);
                            } else {
                                handleSuccessResult(jsonObj, callback);
                            }
                        } else {
                            // Even when TokenHelper holds the result back, the callback still gets
                            // onFailed with the server's code and errorInfo (for example 1000 and
                            // its message) while the refresh runs.
                            callback.onFailed(errorCode, errorInfo);
                        }
                    } else {
                        callback.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.SERVER_BUSY_MESSAGE);
                    }
                } catch (Exception e) {
                    // Any exception in this block, including one thrown by the callback itself,
                    // ends as a server-busy onFailed.
                    e.printStackTrace();
                    callback.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.SERVER_BUSY_MESSAGE);
                    if (e instanceof NullHandleSuccessException) {
                        throw (NullHandleSuccessException) e;
                    }
                }
            }
        }
    }

    private void handleSuccessResult(JSONObject jsonObj, FailureCallback callback) {
        try {
            // SuccessCallback callers get only the result field, as a string; a missing result key
            // throws and is reported as server busy.
            if (callback instanceof SuccessCallback) {
                final String result = jsonObj.getString(ResponseKeys.Keys.RESULT);
                ((SuccessCallback) callback).onSuccess(result);
            } else {
                // 非SuccessCallback的回调交给外部设置的监听器处理
                if (successResultListener == null) {
                    // Without a listener the reply cannot be delivered, so this throws and the
                    // catch below turns it into a server-busy failure.
                    throw new NullHandleSuccessException("onHandleSuccessResultListener is null");
                }
                successResultListener.handle(jsonObj, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(ErrorCodes.ERROR_SERVER_BUSY, NetworkMessages.SERVER_BUSY_MESSAGE);
        }
    }

    protected void handleFailure(int statusCode, Header[] headers,
                                 byte[] responseBody, Throwable error, FailureCallback callback) {
        if (callback != null) {
            String failureInfo = null;
            // A missing body becomes an empty string, so the callback's reason is never null.
            if (responseBody == null) {
                failureInfo = "";
            } else
                failureInfo = new String(responseBody);
            Logger.e(TAG, "handleHttpResponseFail | " + failureInfo);

            if (error != null) {
                error.printStackTrace();
            }
            // The callback receives the HTTP status code here, not an ErrorCodes value.
            callback.onFailed(statusCode, failureInfo);
        }
    }

    /**
     * Returns null instead of throwing for text that is not a JSON object, and callers treat that
     * as server busy.
     */
    protected JSONObject parseJson(String result) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    private CancelReason toCancelReason(int code) {
        CancelReason reason = CancelReason.CANCEL_REASON_TIMEOUT;
        // Codes 2 and 0 map to a user cancel; any other code, such as 3 or 1, maps to a timeout.
        if (code == CANCEL_USER_CODE || code == METHOD_GET) {
            reason = CancelReason.CANCEL_REASON_USER;
        }
        return reason;
    }

    /**
     * 取消网络请求
     *
     * @param mayInterrupt       是否能终止
     * @param cancelReasonOtherCode 取消原因，详见接口定义
     */
    @Deprecated
    public void cancel(boolean mayInterrupt, int cancelReasonOtherCode) {
        cancel(mayInterrupt, toCancelReason(cancelReasonOtherCode));
    }

    /**
     * 取消网络请求
     *
     * @param mayInterrupt       是否能终止
     * @param cancelReason 取消原因，详见接口定义
     */
    public void cancel(boolean mayInterrupt, CancelReason cancelReason) {
        NetworkClient.getInstance().cancel(mayInterrupt, cancelReason);
    }

    /**
     * 默认会终止当前网络请求
     */
    @Deprecated
    public void cancel(int cancelReasonOtherCode) {
        cancel(true, cancelReasonOtherCode);
    }

    public void cancel(CancelReason cancelReason) {
        cancel(true, cancelReason);
    }

    public void cancel(Context context) {
        // Without a reason, a context cancel is recorded as a timeout.
        cancel(context, CancelReason.CANCEL_REASON_TIMEOUT);
    }

    /**
     * 取消网络请求
     */
    @Deprecated
    public void cancel(Context context, int cancelReasonOtherCode) {
        cancel(context, true, toCancelReason(cancelReasonOtherCode));
    }

    /**
     * 取消网络请求
     *
     * @param mayInterrupt       是否能终止
     * @param cancelReason 取消原因，详见接口定义
     */
    public void cancel(Context context, boolean mayInterrupt, CancelReason cancelReason) {
        NetworkClient.getInstance().cancel(context, mayInterrupt, cancelReason);
    }

    /**
     * 默认会终止当前网络请求
     */
    public void cancel(Context context, CancelReason cancelReason) {
        cancel(context, true, cancelReason);
    }

    public SuccessResultListener getSuccessResultListener() {
        return successResultListener;
    }

    /**
     * This must be set before a non-SuccessCallback reply succeeds, or handleSuccessResult reports
     * server busy.
     */
    public void setSuccessResultListener(SuccessResultListener onHandleSuccessResultListener) {
        this.successResultListener = onHandleSuccessResultListener;
    }

    public void get(final String url, final SuccessCallback callback) {
        get(url, null, callback);
    }

    public void get(final String url, RequestParams params, final SuccessCallback callback) {
        get(appContext, url, params, callback);
    }

    public void get(final Context context, final String url, RequestParams params, final SuccessCallback callback) {
        get(context, url, true, params, callback);
    }

    public void get(final Context context, final String url, final boolean needToken, RequestParams params, final SuccessCallback callback) {
        // The url is passed so that attachToken adds no token param when the url already contains
        // "token".
        if (needToken) {
            // 加上token
            params = NetworkClient.getInstance().attachToken(params, url);
        }
        // The same params object, now carrying the token, is kept by the RetryResponseHandler so
        // that a refreshed token can be swapped in on retry.
        NetworkClient.getInstance().get(context, url, params,
                NetworkClient.getInstance().createHandler(RequestType.get, context, needToken, url, params, callback));
    }

    public void post(final String url, final SuccessCallback callback) {
        post(url, null, callback);
    }

    public void post(final String url, RequestParams params, final SuccessCallback callback) {
        // This overload passes a null context, unlike post(url, params, info, callback), which
        // uses the application context.
        post(null, url, params, callback);
    }

    public void post(final String url, RequestParams params, String info, final SuccessCallback callback) {
        post(appContext, url, params, info, callback);
    }

    /**
     * 发起网络请求
     *
     * @param callback 回调，回调会在网络请求返回时触发
     */
    public void post(final Context context, final String url, RequestParams params, final SuccessCallback callback) {
        post(context, url, true, params, callback);
    }

    /**
     * 发起POST网络请求
     *
     * @param context  上下文对象
     * @param url      接口地址
     * @param params   请求参数
     * @param callback 回调，回调会在网络请求返回时触发
     */
    public void post(final Context context, final String url, RequestParams params, String postInfo, final SuccessCallback callback) {
        post(context, url, true, params, postInfo, callback);
    }

    /**
     * 发起POST网络请求
     * @param needToken 是否需要加上Token
     */
    public void post(final Context context, final String url, final boolean needToken, RequestParams params, String postInfo,
                     final SuccessCallback callback) {
        // post passes a null url to attachToken, so unlike get, the token param is added even when
        // the url contains "token".
        if (needToken) {
            // 加上token
            params = NetworkClient.getInstance().attachToken(params, null);
        }

        // 发起请求
        NetworkClient.getInstance().post(context, url, params, postInfo,
                NetworkClient.getInstance().createHandler(RequestType.post, context, needToken, url, params, callback));
    }

    /**
     * 发起网络请求
     * @param needToken 是否需要加上Token
     */
    public void post(final Context context, final String url, final boolean needToken, RequestParams params,
                     final SuccessCallback callback) {
        if (needToken) {
            // 加上token
            params = NetworkClient.getInstance().attachToken(params, null);
        }

        // 发起请求
        NetworkClient.getInstance().post(context, url, params,
                NetworkClient.getInstance().createHandler(RequestType.post, context, needToken, url, params, callback));
    }

    @Override
    public byte getType() {
        return TYPE_NETWORK;
    }

    // 处理非SuccessCallback回调的成功结果
    public interface SuccessResultListener {
        /**
         * Gets the full reply JSON after errorCode 0 for callbacks that are not a SuccessCallback;
         * on that path, only this listener can report to the callback.
         */
        void handle(JSONObject jsonObj, FailureCallback callback);
    }
}
