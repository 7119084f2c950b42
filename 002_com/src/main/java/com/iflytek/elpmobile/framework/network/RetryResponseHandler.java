/*
 * Turns a reply for a request sent through NetworkClient into onSuccess or onFailed on a
 * SuccessCallback, and resends the request when the server says the token expired. On errorCode
 * 1000, TokenHelper starts a refresh and nothing is reported yet. The refresh result arrives in
 * onTokenAccess; on success, it puts the new token into the stored params and sends the same
 * request again with this handler, so the retry count carries over. After three resends, or when
 * there is no url or params, the caller gets a token-expired failure.
 */
package com.iflytek.elpmobile.framework.network;

import com.iflytek.app.zxcorelib.network.RequestType;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.SocketTimeoutException;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RetryResponseHandler extends AsyncHttpResponseHandler
        implements ResponseCallbacks.TokenCallback {
    private final String tokenKey = "token";

    protected String lastResult = null;
    /**
     * At most three resends per handler; a fourth successful refresh fails instead of resending.
     */
    private final int MAX_RETRY_COUNT = 3;
    private int retryCount = 0;

    // 重试请求所需的数据
    private RequestType requestType = RequestType.post;
    private boolean needToken = true;
    private ResponseCallbacks.SuccessCallback callback;
    private Context context;
    private String url;
    private RequestParams params;

    /**
     * 保存请求数据，用于Token刷新后重试
     */
    public RetryResponseHandler(RequestType requestType, Context context, boolean needToken, String url, RequestParams params,
                  ResponseCallbacks.SuccessCallback callback) {
        super();
        this.callback = callback;
        this.context = context;
        this.needToken = needToken;
        this.url = url;
        this.params = params;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (callback != null) {
            if (response == null) {
                callback.onFailed(ErrorMessages.CODE_ERROR, ErrorMessages.getMessage(ErrorMessages.CODE_ERROR));
            } else {
                String result = new String(response);
                final JSONObject jsonObj = parseJson(result);
                if (jsonObj != null) {
                    // A reply with no errorCode is treated as ERROR_FAILED (-1), so it goes to
                    // onFailed.
                    int errorCode = jsonObj.optInt(ResponseKeys.Keys.ERROR_CODE, ErrorCodes.ERROR_FAILED);
                    // This is false only for errorCode 1000: the refresh is under way, and the
                    // callback hears nothing until onTokenAccess.
                    if (TokenHelper.getInstance().handleError(errorCode, this, jsonObj)) {
                        lastResult = null;
                        if (jsonObj.has(ResponseKeys.Keys.RESULT)) {
                            // result is passed on as a string, or as null when the reply has no
                            // result key.
                            lastResult = jsonObj.optString(ResponseKeys.Keys.RESULT, "");
                        }
                        if (errorCode != ErrorCodes.RESULT_OK) {
                            // Without errorInfo, the reason falls back to the ErrorMessages text
                            // for -1.
                            String errorInfo = jsonObj.optString(ResponseKeys.Keys.ERROR_INFO, ErrorMessages.getMessage(ErrorCodes.ERROR_FAILED));
                            callback.onFailed(errorCode, errorInfo);
                        } else {
                            callback.onSuccess(lastResult);
                        }
                    }
                } else {
                    callback.onFailed(ErrorCodes.ERROR_FAILED, ErrorMessages.getMessage(ErrorCodes.ERROR_FAILED));
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // A socket timeout with no HTTP status is reported as 408, CODE_REQUEST_TIMEOUT.
        if ((error instanceof SocketTimeoutException) && (statusCode == 0)) {
            statusCode = ErrorMessages.CODE_REQUEST_TIMEOUT;
        }

        if (callback != null) {
            String message = null;
            if (responseBody != null) {
                message = new String(responseBody);
            }
            // An empty or missing body yields the generic network-error message as the reason.
            if (TextUtils.isEmpty(message))
                message = ErrorMessages.getMessage(ErrorMessages.CODE_NETWORK_ERROR);
            callback.onFailed(statusCode, message);
        }
    }

    /*
     * 使用新的token重新发起请求，超过最大重试次数后回调失败
     */
    private void retry(String token) {
        retryCount++;
        // retryCount rises before the check, so the first three calls resend and the fourth
        // reports CODE_TOKEN_EXPIRED with the network-error text.
        if ((retryCount > MAX_RETRY_COUNT) || (TextUtils.isEmpty(url)) || (params == null)) {
            if (callback != null) {
                callback.onFailed(ErrorMessages.CODE_TOKEN_EXPIRED, ErrorMessages.getMessage(ErrorMessages.CODE_NETWORK_ERROR));
            }
        } else {
            attachToken(token);
            switch (requestType) {
                case get:
                    // Passing this keeps one retry count and one callback across every resend.
                    NetworkClient.getInstance().get(context, url, params, this);
                    break;
                case post:
                    NetworkClient.getInstance().post(context, url, params, this);
                    break;
                default:
                    break;
            }
        }
    }

    private void attachToken(String token) {
        UserManager mUserManager = UserManager.getInstance();
        if (mUserManager.isTourist())
            return;
        if (!needToken)
            return;
        if (TextUtils.isEmpty(token))
            return;
        if (params == null)
            return;
        // The token is only replaced, never added, so params that were sent without a token keep
        // going out without one.
        if (params.has(tokenKey)) {
            params.remove(tokenKey);
            params.add(tokenKey, token);
        }
    }

    private JSONObject parseJson(String result) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Token刷新结果回调，刷新成功则使用新token重试请求，否则回调失败
     */
    @Override
    public void onTokenAccess(boolean isSuccess, String token) {
        if (isSuccess) {
            retry(token);
        } else {
            if (callback != null) {
                // A failed refresh, including the case where TokenHelper has no listener, ends
                // with CODE_TOKEN_EXPIRED and the token-expired message.
                callback.onFailed(ErrorMessages.CODE_TOKEN_EXPIRED, ErrorMessages.getMessage(ErrorMessages.CODE_TOKEN_EXPIRED));
            }
        }
    }
}
