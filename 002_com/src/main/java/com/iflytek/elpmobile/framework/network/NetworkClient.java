/*
 * Holds one shared async HTTP client behind a lazily created singleton and wraps its send and
 * cancel calls. Managers call attachToken to add the user's token to request params. They then
 * send with a handler from createHandler, a RetryResponseHandler that keeps the url and params so
 * it can resend after a token refresh.
 */
package com.iflytek.elpmobile.framework.network;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class NetworkClient {
    private static final String TOKEN_KEY = "token";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NetworkClient instance;
    private AsyncHttpClient client = new AsyncHttpClient();

    /**
     * setTimeout takes milliseconds, so requests get a ten-second limit, and redirects are
     * followed.
     */
    private NetworkClient() {
        // 设置超时时间
        client.setTimeout(10000);
        client.setEnableRedirects(true);
    }

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    public AsyncHttpClient getClient() {
        // Callers share this client, so its timeout and redirect settings apply to every request
        // sent through it.
        return client;
    }

    /**
     * 取消请求
     *
     * @param mayInterruptIfRunning
     * @param reason
     */
    public void cancel(boolean mayInterruptIfRunning, CancelReason reason) {
        client.a(mayInterruptIfRunning, reason);
    }

    /**
     * 取消请求，默认会终止正在进行的请求
     *
     * @param reason
     */
    public void cancel(CancelReason reason) {
        cancel(true, reason);
    }

    public void cancel(Context context) {
        cancel(context, CancelReason.CANCEL_REASON_TIMEOUT);
    }

    /**
     * 取消指定context的请求
     *
     * @param context
     * @param mayInterruptIfRunning
     * @param reason
     */
    public void cancel(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        client.a(context, mayInterruptIfRunning, reason);
    }

    /**
     * 取消指定context的请求，默认会终止正在进行的请求
     *
     * @param context
     * @param reason  取消原因
     */
    public void cancel(Context context, CancelReason reason) {
        cancel(context, true, reason);
    }

    /**
     * GET请求
     *
     * @param url      地址
     * @param handler  监听器
     */
    public void get(final String url, final AsyncHttpResponseHandler handler) {
        get(url, null, handler);
    }

    /**
     * GET请求
     *
     * @param url      地址
     * @param params   参数
     * @param handler  监听器
     */
    public void get(final String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        client.b(url, params, handler);
    }

    public void get(final Context context, final String url,
                    RequestParams params, final AsyncHttpResponseHandler handler) {
        client.b(context, url, params, handler);
    }

    /**
     * POST请求
     *
     * @param url     地址
     * @param handler 监听器
     */
    public void post(final String url, final AsyncHttpResponseHandler handler) {
        post(url, null, handler);
    }

    /**
     * POST请求
     *
     * @param url     地址
     * @param params  参数
     * @param handler 监听器
     */
    public void post(final String url, RequestParams params,
                     final AsyncHttpResponseHandler handler) {
        client.c(url, params, handler);
    }

    public void post(final Context context, final String url,
                     RequestParams params, final AsyncHttpResponseHandler handler) {
        client.c(context, url, params, handler);
    }

    public void post(final Context context, final String url,
                     RequestParams params, String info, final AsyncHttpResponseHandler handler) {
        client.a(context, url, params, info, handler);
    }

    public AsyncHttpResponseHandler createHandler(RequestType requestType, Context context, final boolean needToken, final String url,
                                       RequestParams params, final ResponseCallbacks.SuccessCallback callback) {
        // Each request gets its own handler, since the handler keeps a retry count and that
        // request's params.
        return new RetryResponseHandler(requestType, context, needToken, url, params, callback);
    }

    /**
     * 添加token
     *
     * @param params
     * @return
     */
    public RequestParams attachToken(RequestParams params, String url) {
        // Tourists never get a token, and an empty token adds nothing.
        UserManager mUserManager = UserManager.getInstance();
        if (!mUserManager.isTourist()) {
            String token = mUserManager.getToken();
            if (!TextUtils.isEmpty(token)) {
                // An empty url, which post passes, skips the url check; a url that already
                // contains "token" gets no param.
                if (TextUtils.isEmpty(url) || !url.contains(TOKEN_KEY)) {
                    // There are three cases. Null params become new params holding only the token.
                    // Params that already have a token are left as they are. Any other params get
                    // the token added; for example, params {id=5} become {id=5, token=T}.
                    if (params == null || params.has(TOKEN_KEY)) {
                        if (params == null) {
                            params = new RequestParams();
                            params.add(TOKEN_KEY, token);
                        }
                    } else {
                        params.add(TOKEN_KEY, token);
                    }
                }
            }
        }
        // May return a new object, so callers must use the returned params, not the ones they
        // passed in.
        return params;
    }
}
