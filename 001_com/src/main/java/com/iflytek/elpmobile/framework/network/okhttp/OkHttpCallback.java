/*
 * Receives OkHttp results for one logical request and turns them into onSuccess or onFailed calls
 * on a RequestInfo, always on the main thread via a shared Handler. Transport errors map to fixed
 * codes. Cancelled calls are reported or silenced according to markers that OkHttpClientManager
 * puts in the request's tag set. Response bodies are parsed as JSON with errorCode, result and
 * errorInfo fields. TokenHelper inspects each parsed response and may later call onTokenAccess on
 * this object, which rebuilds and re-enqueues the request with the new token, reusing this
 * callback so the retry count carries over.
 */
package com.iflytek.elpmobile.framework.network.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.network.request.RequestInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link okhttp3.Callback} 自定义回调.
 * 处理正常返回, 错误返回, 取消及异常返回等情况.
 */

public class OkHttpCallback implements NetworkCallbacks.TokenListener, Callback {

    /**
     * 取消后不再回调的标识
     */
    public static final String CALLBACK_REQUIRED_TAG = "callback_required";

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRIES = 3;

    /**
     * 与主线程通信的 {@link Handler}
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 请求结果回调
     */
    private RequestInfo callback;

    /**
     * 当前{@link Call}
     */
    private Call call;

    /**
     * 当前重试次数
     */
    private int retryCount = 0;

    public OkHttpCallback(RequestInfo callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
        this.call = call;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Defaults to -1000; a socket timeout becomes 408, and an unknown host keeps
                    // -1000. Timeouts are tested before cancellation, so a cancelled call that
                    // failed by timeout still reports 408.
                    int errorCode = -1000;
                    if (e instanceof SocketTimeoutException) {
                        errorCode = 408;
                    } else if (e instanceof UnknownHostException) {

                    } else if (call.isCanceled()) {
                        // CALLBACK_REQUIRED_TAG in the tag set, added by cancel with callback
                        // false or by cancelAll, ends delivery with no callback at all.
                        if (call.request().tag() instanceof Set<?> && ((Set<?>) call.request().tag()).contains(CALLBACK_REQUIRED_TAG)) {
                            return;
                        }
                        handleCancelled(call.request());
                        return;
                    }
                    String errorMsg = NetworkErrorMessages.getMessage(errorCode);
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void onResponse(@NonNull final Call call, @NonNull final Response response) {
        this.call = call;
        try {
            // The body is read here on OkHttp's worker thread because string() blocks on I/O; only
            // the finished string is handed to the main thread.
            final String body = response.body() == null ? null : response.body().string();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // Cancellation is checked again on the main thread because cancel may have
                        // run after the body was read; a cancelled call gets the cancel result
                        // instead of the data.
                        if (call.isCanceled()) {
                            handleCancelled(call.request());
                        } else {
                            handleResponseBody(body);
                        }
                    }
                }
            });
        } catch (final IOException e) {
            ThrowableExtension.printStackTrace(e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (call.isCanceled()) {
                            handleCancelled(call.request());
                        } else {
                            callback.onFailed(-1, e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理取消回调
     *
     * @param request 请求
     */
    private void handleCancelled(Request request) {
        // Only Set tags without CALLBACK_REQUIRED_TAG are reported. cancel(tag, true, n) adds
        // String.valueOf(n) to the set, so n = 10001 yields 10001 and any other n yields 10000.
        // Tags that are not Sets produce no callback.
        if (request.tag() instanceof Set<?> && !((Set<?>) request.tag()).contains(CALLBACK_REQUIRED_TAG)) {
            int errorCode;
            if (((Set<?>) request.tag()).contains(String.valueOf(10001))) {
                errorCode = 10001;
            } else {
                errorCode = 10000;
            }
            String errorMsg = NetworkErrorMessages.getMessage(errorCode);
            if (callback != null) {
                callback.onFailed(errorCode, errorMsg);
            }
        }
    }

    /**
     * Null or non-JSON text gives -1. For a JSON object, its errorCode (default -1) goes to
     * TokenHelper.checkResponse first, with this object as the TokenListener; when that returns
     * false, nothing is delivered here. Otherwise a result field, if present, replaces the body as
     * a string: {"errorCode":0,"result":{"a":1}} delivers the text {"a":1} to onSuccess. A nonzero
     * code delivers errorInfo to onFailed.
     */
    private void handleResponseBody(String body) {
        if (body == null) {
            callback.onFailed(-1, NetworkErrorMessages.getMessage(-1));
        } else {
            JSONObject json = parseJson(body);
            if (json != null) {
                int errorCode = json.optInt("errorCode", -1);
                if (TokenHelper.getInstance().checkResponse(errorCode, this, json)) {
                    body = json.has("result") ? json.optString("result", "") : body;
                    if (errorCode == 0) {
                        callback.onSuccess(body);
                    } else {
                        String errorMsg = json.optString("errorInfo", NetworkErrorMessages.getMessage(-1));
                        callback.onFailed(errorCode, errorMsg);
                    }
                }
            } else {
                callback.onFailed(-1, NetworkErrorMessages.getMessage(-1));
            }
        }
    }

    /**
     * 重试
     *
     * @param newToken 新的token
     */
    private void retry(String newToken) {
        // The count lives in this instance and is incremented before the check, so with
        // MAX_RETRIES of 3 the first two token refreshes resend the request and the third reports
        // 3001.
        retryCount++;
        if (retryCount >= MAX_RETRIES) {
            if (callback != null) {
                callback.onFailed(3001, NetworkErrorMessages.getMessage(-1000));
            }
            return;
        }
        Request request = HttpRequestBuilder.buildRequest(callback.getUrl(), callback.getParams(), newToken, callback.getTag(), callback.getType());
        if (request == null) {
            if (callback != null) {
                callback.onFailed(3001, NetworkErrorMessages.getMessage(-1000));
            }
            return;
        }
        // Re-enqueuing with this instance rather than a new callback keeps retryCount across
        // attempts.
        OkHttpClientManager.enqueue(request, this);
    }

    @Override
    public void onTokenAccess(final boolean success, final String token) {
        // Posting moves retry and failure reporting onto the main thread, whatever thread
        // TokenHelper calls from.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    retry(token);
                } else {
                    if (callback != null) {
                        callback.onFailed(3001, NetworkErrorMessages.getMessage(3001));
                    }
                }
            }
        });
    }

    /**
     * 解析json字符串.
     *
     * @param str 字符串
     * @return json解析后的对象
     */
    private JSONObject parseJson(String str) {
        // Returns null when str is not a valid JSON object, which handleResponseBody reports as
        // -1.
        JSONObject json = null;
        try {
            JSONObject json1 = new JSONObject(str);
            json = json1;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }
}
