/*
 * Turns OkHttp results from background threads into RequestCallback calls on the Android main
 * thread. Network failures become error codes, and cancelled calls are reported or silenced by the
 * markers CallManager put in a Set tag. A received body is unwrapped from a JSON envelope with
 * errorCode, result and errorInfo. When a token refresh reports back through onTokenAccess, this
 * instance rebuilds the request and re-enqueues itself, with a capped number of attempts.
 */
package com.iflytek.elpmobile.network.call;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.network.http.AppErrorConstants;
import com.iflytek.elpmobile.network.http.RequestCallback;
import com.iflytek.elpmobile.network.http.ResponseHandler;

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

public class ResponseCallback implements ResponseHandler.TokenHandler, Callback {

    /**
     * Bound to the main looper, so each RequestCallback call this class makes runs on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestCallback callback;
    private Call call;

    /**
     * Lives on this instance, which is reused for every re-send, so the count builds up across
     * attempts.
     */
    private int retryCount = 0;

    public ResponseCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException exception) {
        this.call = call;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    int code = AppErrorConstants.NETWORK_ERROR;
                    // Timeouts are checked first, so a timed-out call is reported as
                    // SCOKET_TIME_OUT even if it was cancelled. An unknown host also falls through
                    // to NETWORK_ERROR.
                    if (exception instanceof SocketTimeoutException) {
                        code = AppErrorConstants.SCOKET_TIME_OUT;
                    } else if (!(exception instanceof UnknownHostException) &&
                            call.isCanceled()) {
                        if (call.request().tag() instanceof Set &&
                                ((Set) call.request().tag()).contains("callback_required")) {
                            return;
                        } else {
                            handleCanceled(call.request());
                            return;
                        }
                    }
                    final String message = AppErrorConstants.get(code);
                    callback.onFailed(code, message);
                }
            }
        });
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) {
        this.call = call;
        try {
            // The body is read here on OkHttp's thread because reading it is network I/O. Only the
            // string is handed to the main thread.
            final String body = response.body() == null ? null : response.body().string();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (call.isCanceled()) {
                            handleCanceled(call.request());
                        } else {
                            handleBody(body);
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
                            handleCanceled(call.request());
                        } else {
                            callback.onFailed(-1, e.getMessage());
                        }
                    }
                }
            });
        }
    }

    private void handleCanceled(final Request request) {
        // A non-Set tag gives no reason to read, and "callback_required" marks a silent cancel;
        // both report nothing.
        if (!(request.tag() instanceof Set) ||
                ((Set) request.tag()).contains("callback_required")) {
            return;
        }
        int code;
        if (((Set) request.tag()).contains(String.valueOf(AppErrorConstants.CANCEL_REASON_TIMEOUT))) {
            code = AppErrorConstants.CANCEL_REASON_TIMEOUT;
        } else {
            code = AppErrorConstants.CANCEL_REQUEST;
        }
        String message = AppErrorConstants.get(code);
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }

    private void handleBody(String body) {
        if (body == null) {
            callback.onFailed(-1, AppErrorConstants.get(-1));
        } else {
            JSONObject wrap = parseJson(body);
            if (wrap != null) {
                // Example: {"errorCode":0,"result":{"id":1}} gives onSuccess("{\"id\":1}"), while
                // {"errorCode":3001,"errorInfo":"x"} gives onFailed(3001, "x"). A missing
                // errorCode counts as -1, a failure. Without a result field the whole body text is
                // passed on.
                int code = wrap.optInt("errorCode", -1);
                if (wrap.has("result")) {
                    body = wrap.optString("result", "");
                }
                if (code == 0) {
                    callback.onSuccess(body);
                } else {
                    String info = wrap.optString("errorInfo",
                            AppErrorConstants.get(-1));
                    callback.onFailed(code, info);
                }
            } else {
                callback.onFailed(-1, AppErrorConstants.get(-1));
            }
        }
    }

    private void retry(String token) {
        retryCount++;
        // Trace: the first and second refreshes re-send (count 1, then 2). The third reaches 3 and
        // fails with TOKEN_TIMEOUT, so there are at most two re-sends.
        if (retryCount >= 3) {
            if (callback != null) {
                callback.onFailed(AppErrorConstants.TOKEN_TIMEOUT, AppErrorConstants.get(AppErrorConstants.NETWORK_ERROR));
            }
            return;
        }
        Request request = RequestDispatcher.buildRequest(callback.getUrl(),
                callback.getParams(), token, callback.getTag(), callback.getMethod());
        if (request == null) {
            if (callback != null) {
                callback.onFailed(AppErrorConstants.TOKEN_TIMEOUT, AppErrorConstants.get(AppErrorConstants.NETWORK_ERROR));
            }
        } else {
            CallManager.enqueue(request, this);
        }
    }

    @Override
    public void onTokenAccess(final boolean success, final String token) {
        // Posted so that both retry and the failure callback run on the main thread, like every
        // other result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    retry(token);
                } else {
                    if (callback != null) {
                        callback.onFailed(AppErrorConstants.TOKEN_TIMEOUT, AppErrorConstants.get(AppErrorConstants.TOKEN_TIMEOUT));
                    }
                }
            }
        });
    }

    /**
     * Malformed JSON yields null, which handleBody reports as code -1.
     */
    private JSONObject parseJson(String body) {
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (JSONException exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        return json;
    }

}
