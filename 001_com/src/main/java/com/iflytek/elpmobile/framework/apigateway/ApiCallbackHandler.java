/*
 * Turns gateway responses into calls on a NetworkCallbacks.SuccessListener, and sends the request
 * again after a token refresh succeeds. ApiGateway first passes each reply through
 * processResponse, which decrypts the body for auth type 1. It then calls onSuccess3 for 2xx
 * replies and onResponse for other statuses, while transport errors arrive at onError. A 2xx body
 * is read as JSON, and its errorCode decides between an error report and a result parsed by the
 * listener's generic type. The same handler object is reused for every resend, so retryCount and
 * the stored request carry over between attempts.
 */
package com.iflytek.elpmobile.framework.apigateway;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.fsp.shield.android.sdk.util.CheckUtils;
import com.iflytek.fsp.shield.android.sdk.enums.ParamPosition;
import com.iflytek.fsp.shield.android.sdk.exception.SdkClientException;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCallbackHandler<T> implements AuthResponseListener, NetworkCallbacks.TokenListener {

    private static final int MAX_RETRY_COUNT = 3;

    private ApiRequest request;
    /**
     * Counts successful token refreshes for this handler and is never reset, so it spans every
     * resend of the same request.
     */
    private int retryCount = 0;
    private NetworkCallbacks.SuccessListener callback;
    private ApiConfiguration configuration;

    /**
     * The request is kept so that retry can add a token and send it again. The configuration
     * supplies the app id, secret and stage used for re-signing, and the public key used for
     * decryption.
     */
    ApiCallbackHandler(NetworkCallbacks.SuccessListener callback, ApiRequest request, ApiConfiguration configuration) {
        this.callback = callback;
        this.configuration = configuration;
        this.request = request;
    }

    @Override
    public void onProgress(com.iflytek.fsp.shield.android.sdk.http.ProgressInfo progress) {

    }

    /**
     * ApiHttpClient posts this just before the result callback; nothing is done with it here.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess3(ApiResponse response) {
        if (null != callback) {
            byte[] data = response.getBody();
            String s = null;
            try {
                // If decoding fails, s stays null, parseJson below yields null, and the reply is
                // reported as -1.
                s = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }

            JSONObject jsonObject = parseJson(s);
            if (jsonObject == null) {
                callback.onFailed(-1, NetworkErrorMessages.getMessage(-1));
                return;
            }

            // A missing errorCode counts as -1, so a body without one always takes the error
            // branch.
            int errorCode = jsonObject.optInt("errorCode", -1);
            // TokenHelper decides from the code and body whether this reply may be handled now.
            // This handler is passed as the TokenListener, so any onTokenAccess it triggers lands
            // here. When it returns false, nothing is reported from this call.
            if (!TokenHelper.getInstance().checkResponse(errorCode, this, jsonObject)) {
                return;
            }

            if (errorCode != 0) {
                // Example: errorCode 5 with statusCode "401" and message "Denied" in the body is
                // reported as 2001 with "Denied401". Without serverCode or statusCode, parseError
                // returns null and errorInfo is used instead.
                ApiExceptionInfo exception = parseError(s);
                if (null != exception) {
                    callback.onFailed(exception.getErrorCode(), exception.getErrorMessage());
                } else {
                    String errorInfo = jsonObject.optString("errorInfo", NetworkErrorMessages
                            .getMessage(-1));
                    callback.onFailed(errorCode, errorInfo);
                }
            } else {
                String result = null;
                // result stays null when the key is absent. A nested object or array comes back as
                // its JSON text, which Gson can then read.
                if( jsonObject.has("result") )
                    result = jsonObject.optString("result", "");

                // 按回调接口的泛型参数解析result
                Type t = callback.getClass().getGenericInterfaces()[0];
                // Only the first interface declared directly on the listener's class is checked.
                // Example: an anonymous SuccessListener<Foo> gives p == Foo.class, so result is
                // parsed into a Foo, while a raw listener gets the string.
                if (t instanceof ParameterizedType) {
                     Type p = ((ParameterizedType) t).getActualTypeArguments()[0];
                     Gson gson = new Gson();
                     // This is an identity check, so only String itself skips Gson.
                     if (p == String.class)
                         callback.onSuccess(result);
                     else {
                         T object = gson.fromJson(result, p);
                         callback.onSuccess(object);
                     }
                } else {
                    callback.onSuccess(result);
                }
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (null != response) {
            int statusCode = response.getStatusCode();
            String reason = response.getStatusReasonPhrase();

            // Any 2xx status reaching this method is reported as -2000, because ApiHttpClient
            // itself routes 2xx replies to onSuccess3.
            if (statusCode >= 200 && statusCode < 300) {
                String errorMessage = NetworkErrorMessages.getMessage(-2000);
                // If no message is registered for -2000, the -1000 message is used, but the
                // reported code stays -2000.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = NetworkErrorMessages.getMessage(-1000);
                }
                callback.onFailed(-2000, errorMessage);
            } else {
                byte[] data = response.getBody();
                String s = null;
                try {
                    s = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // A body that is not JSON or lacks the expected fields falls through to the
                // generic -2000 report.
                ApiExceptionInfo exception = parseError(s);
                if (null != exception) {
                    int code = exception.getErrorCode();
                    String message = exception.getErrorMessage();
                    callback.onFailed(code, message);
                } else {
                    String errorMessage = NetworkErrorMessages.getMessage(-2000);
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = NetworkErrorMessages.getMessage(-1000);
                    }
                    callback.onFailed(-2000, errorMessage);
                }
            }
        } else {
            // Reached when ApiGateway.send is given a null request.
            callback.onFailed(-1000, NetworkErrorMessages
                    .getMessage(-1000));
        }
    }

    @Override
    public void onError(Exception e) {
        callback.onFailed(-1000, NetworkErrorMessages
                .getMessage(-1000));
    }

    /**
     * A non-empty serverCode yields 2002. Without serverCode, both statusCode and message are
     * required and yield 2001. An empty serverCode, a missing field or invalid JSON gives null.
     * Example: {"serverCode":"E7","message":"Busy"} becomes 2002 with the message "BusyE7".
     */
    private ApiExceptionInfo parseError(String details) {
        ApiExceptionInfo exception = new ApiExceptionInfo();
        try {
            JSONObject obj = new JSONObject(details);
            String code = null;
            if (obj.has("serverCode")) {
                code = obj.getString("serverCode");
                if (!TextUtils.isEmpty(code)) {
                    String errorInfo = obj.getString("message") + code;
                    exception.setStatusCode(code);
                    exception.setErrorCode(2002);
                    exception.setErrorMessage(errorInfo);
                    return exception;
                }
            } else {
                code = obj.getString("statusCode");
                String errorInfo = obj.getString("message") + code;
                exception.setStatusCode(code);
                exception.setErrorCode(2001);
                exception.setErrorMessage(errorInfo);
                return exception;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object.
     */
    private JSONObject parseJson(String s) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return jsonObject;
    }

    /**
     * Counts each successful token refresh. With the limit of 3, the fourth refresh fails with
     * 3001. Otherwise the request goes out again with the new token, signed anew, and its answer
     * comes back to this handler, so the count carries over.
     */
    private void retry(String token) {
        retryCount++;

        // A request that is null cannot be resent, so it fails the same way as exceeding the retry
        // limit.
        if (retryCount > MAX_RETRY_COUNT || request == null) {
            if (callback != null) {
                callback.onFailed(3001, NetworkErrorMessages.getMessage
                        (-1000));
            }
        } else {
            addTokenParam(token);
            // After the token is added, the request is signed again with the configured app id,
            // secret and stage. It is then sent with this handler as listener, so its reply
            // returns here.
            ApiGateway.getInstance().send(com.iflytek.fsp.shield.android.sdk.util.RequestBuilder.prepareRequest(request,
                    configuration.appId, configuration.appSecret, configuration.stage), this, null);
        }
    }

    private void addTokenParam(String token) {
        // Tourists and empty tokens leave the request unchanged, but it is still resent.
        if (!UserManager.getInstance().isTourist() && !TextUtils.isEmpty(token)) {
            if (null != request) {
                request.addParam("token", token, ParamPosition.QUERY, true);
            }
        }
    }

    @Override
    public void onTokenAccess(boolean success, String token) {
        // A failed refresh ends the request with 3001 and that code's own message.
        if (success) {
            retry(token);
        } else {
            if (callback != null) {
                callback.onFailed(3001, NetworkErrorMessages.getMessage(3001));
            }
        }
    }

    @Override
    public ApiResponse processResponse(ApiResponse apiResponse, int authType) {
        // For auth type 1, the S-Auth-RandomKey header is RSA-decrypted with the configured public
        // key to obtain an AES key. That key then decrypts the body, which is replaced on the same
        // response. Without the header or a body, the response passes through untouched.
        if (authType == 1) {
            Map<String, String> headers = apiResponse.getHeaders();
            String sAuthRandomKey = headers.get("S-Auth-RandomKey");

            if (CheckUtils.isNotEmpty(sAuthRandomKey) && CheckUtils.isNotEmpty(apiResponse.getBody())) {
                try {
                    byte[] rsaPlaintext = com.iflytek.fsp.shield.android.sdk.util.CryptoBytes.decryptRsa(configuration.publicKey, sAuthRandomKey);
                    byte[] realData = com.iflytek.fsp.shield.android.sdk.util.CryptoBytes.decryptAes(rsaPlaintext, apiResponse.getBody());
                    apiResponse.setBody(realData);
                } catch (Exception e) {
                    // A decryption failure is thrown out of the gateway's callback, so onSuccess3
                    // or onResponse is never reached for this reply.
                    throw new SdkClientException("解密失败", e);
                }
            }
        }

        return apiResponse;
    }
}
