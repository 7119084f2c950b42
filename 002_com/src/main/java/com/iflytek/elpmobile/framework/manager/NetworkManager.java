package com.iflytek.elpmobile.framework.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求管理类，封装了和服务端交互时的一些通用操作
 */
public class NetworkManager extends BaseNetworkManager implements ManagerType {
	/**
	 * Adds nothing to BaseNetworkManager. The context must be non-null because the base
	 * constructor reads its application context.
	 */
	public NetworkManager(Context context) {
        super(context);
    }

    /**
     * Cancels the running requests when a page's loading dialog closes; type is the dialog's
     * dismiss reason (see BaseNetworkManager's legacy codes: 0 and 2 mean the user cancelled).
     */
    public void cancelRequest(int type) {
        cancelAll(true, type);
    }

    public void cancel(int type) {
        cancelRequest(type);
    }

    /** ManagerHub keeps this manager under type 1. */
    @Override
    public byte getType() {
        return TYPE_NETWORK;
    }

    // The framework's own requests (ApiUrls), in the forms the student app calls them.

    /** Asks the payment server for an order's pay data (payType and orderInfo / signParam). */
    public void requestPayOrder(Context context, String orderId, String payType, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("payType", payType);
        postRequest(context, ApiUrls.PAY_INFO_URL, params, listener);
    }

    /** Asks for an order's state (orderStatus; 0 = not finished). */
    public void queryOrderStatus(Context context, String orderId, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        postRequest(context, ApiUrls.CONFIRM_PAY_STATUS_URL, params, listener);
    }

    /** Asks whether a newer version of the product exists for this version and channel (no login needed). */
    public void checkAppUpdate(Context context, String product, String versionName, String channel,
                               NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("productCode", product);
        params.put("versionName", versionName);
        params.put("channel", channel);
        getRequest(context, ApiUrls.CHECK_UPDATE_URL, false, params, listener);
    }

    /** Exchanges a sign-in service's user id and access ticket for the app's session (user info JSON). */
    public void login(Context context, String userId, String at, String loginType, String extInfo, String appKey,
                      boolean autoLogin, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("at", at);
        params.put("loginType", loginType);
        if (extInfo != null) {
            params.put("extInfo", extInfo);
        }
        params.put("appKey", appKey);
        params.put("autoLogin", String.valueOf(autoLogin));
        postRequest(context, ApiUrls.CAS_LOGIN_URL, false, params, listener);
    }

    /** Asks for an OSS upload token (the answer is RC4-encrypted); the url holds "token", so it is added here. */
    public void getOSSToken(Context context, String appId, String path, String timestamp, String sign,
                            NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("path", path);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("token", UserManager.getInstance().getToken());
        postRequest(context, ApiUrls.OSS_TOKEN_URL, false, params, listener);
    }

    /** Sends a batch of user action logs (LogInfo as JSON). */
    public void sendActionLog(String json, NetworkCallbacks.SuccessListener listener) {
        RequestParams params = new RequestParams();
        params.put("data", json);
        postRequest(null, ApiUrls.LOG_BATCH_CREATE_URL, params, listener);
    }

    /** Sends one user action (an app's command with its parameters) to the action log. */
    public void sendActionLog(String app, String cmd, String params, NetworkCallbacks.SuccessListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app", app);
        requestParams.put("cmd", cmd);
        requestParams.put("params", params);
        postRequest(null, ApiUrls.LOG_BATCH_CREATE_URL, requestParams, listener);
    }
}
