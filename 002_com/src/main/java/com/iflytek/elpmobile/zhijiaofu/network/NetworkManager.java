/*
 * Configures the shared network layer for this app and sends its login request. The constructor
 * registers a token listener with the TokenHelper singleton. Each refresh request clears the
 * stored user and sends a local loginAction broadcast; the token callback it is given is not
 * called. The constructor also installs a success handler that passes the response JSON to
 * callbacks implementing ApiCallbacks.DataCallback.
 */
package com.iflytek.elpmobile.zhijiaofu.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.ResponseCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class NetworkManager extends BaseNetworkManager {

    public static final String loginAction = "com.iflytek.elpmobile.zhijiaofu.action.LOGIN_ACTION";

    public NetworkManager(Context context) {
        super(context);
        TokenHelper.TokenListener listener = new TokenHelper.TokenListener() {
            @Override
            public void refresh(ResponseCallbacks.TokenCallback tokenCallback) {
                handleTokenRefresh(tokenCallback);
            }

            private void clearUserAndNotify() {
                // Any failure while clearing or broadcasting is swallowed, so a refresh request
                // never throws back to its caller.
                try {
                    UserManager.getInstance().clearUserInfo();
                    sendLoginBroadcast();
                } catch (Exception e) {
                }
            }

            private void handleTokenRefresh(ResponseCallbacks.TokenCallback tokenCallback) {
                clearUserAndNotify();
            }
        };
        TokenHelper.getInstance().setListener(listener);
        setSuccessResultListener(new SuccessResultListener() {
            @Override
            public void handle(JSONObject json, ResponseCallbacks.FailureCallback failureCallback) {
                try {
                    // Callbacks that are not a DataCallback get nothing here. An exception thrown
                    // from onData is turned into onFailed with a fixed code and a server-busy
                    // message.
                    if (failureCallback instanceof ApiCallbacks.DataCallback) {
                        ((ApiCallbacks.DataCallback) failureCallback).onData(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failureCallback.onFailed(7340033, "服务器繁忙，请稍后再试。");
                }
            }
        });
    }

    private void sendLoginBroadcast() {
        // The broadcast stays within this process, so only receivers registered with
        // LocalBroadcastManager see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(loginAction));
    }

    public void login(String loginName, String password, ResponseCallbacks.SuccessCallback callback) {
        RequestParams params = new RequestParams();
        // Credentials go as request parameters named loginName and password to the login endpoint.
        params.put("loginName", loginName);
        params.put("password", password);
        sendRequest(0, ApiUrls.loginUrl, params, callback);
    }
}
