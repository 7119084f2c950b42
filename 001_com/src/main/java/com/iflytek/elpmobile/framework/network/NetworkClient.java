/*
 * Wraps one shared HTTP client and exposes it under two sets of names. One set is the request and
 * cancel methods that return k and take c; the other is the companion's get, post and cancel
 * methods, which take an AsyncHttpResponseHandler. The class also builds NetworkResponseHandler
 * instances and adds the user's token to request parameters. The client is made once, on the first
 * getInstance call, with a timeout of 25000 and redirects turned on.
 */
package com.iflytek.elpmobile.framework.network;

import com.iflytek.app.zxcorelib.network.RequestType;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.b_2;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.c;
import com.loopj.android.http.k;

public class NetworkClient {

    /**
     * Being volatile lets the double-checked lock in getInstance publish a fully built client to
     * every thread.
     */
    private static volatile NetworkClient instance;

    private b_2 client;
    private static final String TOKEN_KEY = "token";

    private NetworkClient() {
        this.client = new b_2();
        this.client.setTimeout(25000);
        this.client.setEnableRedirects(true);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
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
        return client;
    }

    /**
     * The shorter overloads here and below only fill in defaults: true for interrupting, TIMEOUT
     * for a missing reason and null for missing params.
     */
    public void cancelAll(boolean mayInterruptIfRunning, CancelReason reason) {
        client.a(mayInterruptIfRunning, reason);
    }

    public void cancelAll(CancelReason reason) {
        cancelAll(true, reason);
    }

    public void cancelByContext(Context context) {
        cancelByContext(context, CancelReason.CANCEL_REASON_TIMEOUT);
    }

    public void cancelByContext(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        client.a(context, mayInterruptIfRunning, reason);
    }

    public void cancelByContext(Context context, CancelReason reason) {
        cancelByContext(context, true, reason);
    }

    public void cancelByTag(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        client.a(tag, mayInterruptIfRunning, reason);
    }

    public void cancelByTag(String tag, CancelReason reason) {
        cancelByTag(tag, true, reason);
    }

    public k getRequest(String url, c responseHandler) {
        return getRequest(url, null, responseHandler);
    }

    public k getRequest(String url, RequestParams params, c responseHandler) {
        return client.b(url, params, responseHandler);
    }

    public k getRequest(Context context, String url, RequestParams params, c responseHandler) {
        return client.b(context, url, params, responseHandler);
    }

    public k postRequest(String url, c responseHandler) {
        return postRequest(url, null, responseHandler);
    }

    public k postRequest(String url, RequestParams params, c responseHandler) {
        return client.c(url, params, responseHandler);
    }

    public k postRequest(Context context, String url, RequestParams params, c responseHandler) {
        return client.c(context, url, params, responseHandler);
    }

    public k postRequestWithTag(Context context, String url, RequestParams params, String tag, c responseHandler) {
        return client.a(context, url, params, tag, responseHandler);
    }

    /**
     * Returns a NetworkResponseHandler that remembers the request type, url and params, so it can
     * resend the request after a token refresh; it holds the Context only weakly.
     */
    public c createResponseHandler(RequestType type, Context context, boolean attachToken, String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        return new NetworkResponseHandler(type, context, attachToken, url, params, listener);
    }

    /**
     * Adds the signed-in user's token as a "token" parameter and returns the params to use. The
     * result may be a new object, so callers must keep the return value. Tourists and users with
     * an empty token get their params back unchanged. A url that contains "token" anywhere also
     * skips this step, as OSS_TOKEN_URL does by ending in app/oss/token, and a token already in
     * params is left as it is.
     */
    public RequestParams attachToken(RequestParams params, String url) {
        if (UserManager.getInstance().isTourist()) {
            return params;
        }

        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return params;
        }

        if (TextUtils.isEmpty(url) || !url.contains(TOKEN_KEY)) {
            if (params != null && !params.has(TOKEN_KEY)) {
                params.add(TOKEN_KEY, token);
            }
            else if (params == null) {
                // When there are no params, a new set is made just to carry the token.
                params = new RequestParams();
                params.add(TOKEN_KEY, token);
            }
        }

        return params;
    }

    // The companion's names for the same calls (its requests hand their own loopj handlers in).
    public void cancel(boolean mayInterruptIfRunning, CancelReason reason) {
        cancelAll(mayInterruptIfRunning, reason);
    }

    public void cancel(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        cancelByContext(context, mayInterruptIfRunning, reason);
    }

    /**
     * Unlike getRequest and postRequest, these methods return nothing, so companion callers get no
     * handle on the request.
     */
    public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.b(context, url, params, handler);
    }

    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.c(context, url, params, handler);
    }

    public void post(Context context, String url, RequestParams params, String info, AsyncHttpResponseHandler handler) {
        client.a(context, url, params, info, handler);
    }

}
