/*
 * Turns each HTTP answer of a token-aware request into a success or failure call on a
 * SuccessListener. Before reporting, it asks TokenHelper about the answer's errorCode. When
 * TokenHelper takes the answer over, the outcome arrives later through onTokenAccess, which may
 * resend the same url and params with this handler, up to three times. The retry count stays on
 * the instance across all of those resends.
 */
package com.iflytek.elpmobile.framework.network;

import com.iflytek.app.zxcorelib.network.RequestType;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.c;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponseHandler extends c implements NetworkCallbacks.TokenListener {

    private static final int MAX_RETRY_COUNT = 3;

    private static final String TOKEN_KEY = "token";

    private NetworkCallbacks.SuccessListener listener;

    /**
     * Held weakly so that a pending handler does not keep the Context alive; if the Context is
     * gone, a resend passes null.
     */
    private WeakReference<Context> contextRef;

    private boolean attachToken = true;

    private RequestParams params;
    private int retryCount = 0;

    private RequestType requestType = RequestType.post;
    private String url;

    protected String result = null;

    public NetworkResponseHandler(RequestType type, Context context, boolean attachToken, String url, RequestParams params, NetworkCallbacks.SuccessListener listener) {
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.attachToken = attachToken;
        this.url = url;
        this.params = params;
        this.requestType = type;
    }

    /**
     * Reads the body as JSON. A missing body or invalid JSON gives CODE_UNKNOWN, and a missing
     * errorCode also counts as CODE_UNKNOWN, which then fails with the answer's errorInfo. The
     * listener is told here only when TokenHelper.checkResponse returns true.
     */
    @Override
    public void a(int i, Header[] headers, byte[] bytes) {
        if (listener != null) {
            if (bytes == null) {
                listener.onFailed(NetworkErrorMessages.CODE_UNKNOWN, NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_UNKNOWN));
                return;
            }

            String json = new String(bytes);
            JSONObject jsonObject = parseJson(json);
            if (jsonObject == null) {
                listener.onFailed(NetworkErrorMessages.CODE_UNKNOWN, NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_UNKNOWN));
            }else {
                int errorCode = jsonObject.optInt(NetworkKeys.ResponseKeys.ERROR_CODE, NetworkErrorMessages.CODE_UNKNOWN);
                if(TokenHelper.getInstance().checkResponse(errorCode, this, jsonObject)) {
                    // A success with no result key reports null, so {"errorCode":0} gives
                    // onSuccess(null); an object result is passed on as its JSON text.
                    result = null;
                    if (jsonObject.has(NetworkKeys.ResponseKeys.RESULT)) {
                        result = jsonObject.optString(NetworkKeys.ResponseKeys.RESULT, "");
                    }
                    if (errorCode != NetworkErrorMessages.CODE_SUCCESS) {
                        String errorInfo = jsonObject.optString(NetworkKeys.ResponseKeys.ERROR_INFO, NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_UNKNOWN));
                        listener.onFailed(errorCode, errorInfo);
                    } else {
                        listener.onSuccess(result);
                    }
                }

            }


        }

    }

    /**
     * A timeout reported with status 0 reaches the listener as 408, and a missing or empty body is
     * replaced by the network-error text.
     */
    @Override
    public void a(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (throwable instanceof SocketTimeoutException && i == 0) {
            i = NetworkErrorMessages.CODE_REQUEST_TIMEOUT;
        }

        String responseString = null;
        if (bytes != null) {
            responseString = new String(bytes);
        }
        if (TextUtils.isEmpty(responseString)) {
            responseString =  NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_NETWORK_ERROR_1000);
        }

        if (listener != null) {
            listener.onFailed(i, responseString);
        }

    }

    /**
     * 利用Token重新进行请求
     * @param token (Token重新获取)
     */
    private void retryWithToken(String token) {
        // The count goes up before the check, so resends 1 to 3 go out and a fourth refresh fails
        // with CODE_TOKEN_EXPIRED. A missing url or null params also ends it here, since there
        // would be nothing to resend.
        if (++retryCount > MAX_RETRY_COUNT || TextUtils.isEmpty(url) || params == null) {
            if (listener != null) {
                listener.onFailed(NetworkErrorMessages.CODE_TOKEN_EXPIRED,
                        NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_NETWORK_ERROR_1000));
            }
            return;
        }

        updateToken(token);
        // Only post and get are resent; the handler passes itself again, so the next answer comes
        // back through the same checks.
        switch (requestType) {
            case post:
                NetworkClient.getInstance().postRequest(contextRef.get(), url, params, this);
                break;
            case get:
                NetworkClient.getInstance().getRequest(contextRef.get(), url, params, this);
                break;
        }
    }

    /**
     * 重新赋值Token
     * @param token (Token重新获取)
     *
     */
    private void updateToken(String token) {
        // The token is swapped only where params already carry one; params without a token stay
        // without it.
        if (UserManager.getInstance().isTourist() || !attachToken || TextUtils.isEmpty(token) || params == null) {
            return;
        }

        if (params.has(TOKEN_KEY)) {
            params.remove(TOKEN_KEY);
            params.add(TOKEN_KEY, token);
        }
    }

    /**
     * 返回Json对象
     */
    private JSONObject parseJson(String jsonStr) {
        JSONObject result = null;
        try {
            result = new JSONObject(jsonStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  result;
    }

    @Override
    public void onTokenAccess(boolean succeed, String token) {
        // Called by TokenHelper or its timeout handler: a success resends the request, and a
        // failure reports the token as expired.
        if (succeed) {
            retryWithToken(token);
        } else {
            if (listener != null) {
                listener.onFailed(NetworkErrorMessages.CODE_TOKEN_EXPIRED,
                        NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_TOKEN_EXPIRED));
            }
        }
    }

}
