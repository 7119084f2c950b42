/*
 * Sends the pocket module's login requests and stores the parsed user info through UserManager.
 * Building an instance registers it as TokenHelper's token-timeout handler, and each timeout is
 * passed to UpdateLoginSignHelper. Besides login by account and password, it can log in again from
 * stored preferences, choosing an account or third-party request by the saved login type. It then
 * answers a TokenListener either with the new token, or with false and an empty string.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PrefsUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

public class LoginHelper implements TokenHelper.TokenTimeoutHandler {

    protected static final String TAG = "LoginHelper";

    private Context mContext;
    private NetworkManager mNetworkManager;

    public LoginHelper(Context context) {
        this.mContext = context;
        this.mNetworkManager = AppEngine.getInstance().getNetworkManager();
        // Registers this instance with TokenHelper. PocketModuleEngine.init builds one
        // LoginHelper, so that instance handles token timeouts.
        TokenHelper.getInstance().setTimeoutHandler(this);
    }

    /**
     * token过期后，重新获取
     */
    @Override
    public void onTokenTimeout(NetworkCallbacks.TokenListener handler) {
        // 获取同步的token
        updateESpeakToken(handler);
    }

    private void updateESpeakToken(NetworkCallbacks.TokenListener handler) {
        new UpdateLoginSignHelper(handler).updateSign();
    }

    /**
     * Parsing exceptions propagate to the caller, which decides how to report them; the account
     * info is saved as a ZX login only after parsing succeeds.
     */
    public void parseUserInfoJson(String json) throws Exception {
        UserManager.getInstance().parseUserInfo(json);
        UserManager.getInstance().saveUserAccountInfo("", "", LoginType.ZX.getValue());
    }

    /**
     * Differs from login only in its endpoint and in never sending a type field.
     */
    public void pocketLogin(String oi, String password, NetworkCallbacks.SuccessListener networkListener) {
        RequestParams params = new RequestParams();
        params.put("loginName", oi);
        // The password is encrypted before it is sent, and the description parameter lists the
        // password field as encrypted.
        params.put("password", PackageUtils.jniEncryptPwd(password));
        params.put("description", "{'encrypt':['password']}");
        mNetworkManager.sendRequest(null, "https://www.learning-portal.example/apppocket/login/getUserInfo?", false, params, networkListener);
    }

    /**
     * 登录
     */
    public void login(String oi, String password, boolean isCy, NetworkCallbacks.SuccessListener networkListener) {
        RequestParams params = new RequestParams();
        params.put("loginName", oi);
        params.put("password", PackageUtils.jniEncryptPwd(password));
        // CY accounts add type "edc"; ZX accounts send no type.
        if (isCy) {
            params.put("type", "edc");
        }
        params.put("description", "{'encrypt':['password']}");
        mNetworkManager.sendRequest(null, "https://www.learning-portal.example/container/app/login?", false, params, networkListener);
    }

    /**
     * token失效以后，尝试重新登录获取新的token
     */
    private void updateToken(final NetworkCallbacks.TokenListener handler) {
        // An empty saved type gives nothing to log in with, so the listener fails at once.
        String loginType = PrefsUtils.getString3("key_login_type", "");
        if (TextUtils.isEmpty(loginType)) {
            handler.onTokenAccess(false, "");
            gotoLogin();
        } else {
            // The saved string is upper-cased before the enum lookup, so "cy" maps to CY. A string
            // that matches no constant makes valueOf throw IllegalArgumentException instead of
            // reaching default.
            switch (LoginType.valueOf(loginType.toUpperCase())) {
                case ZX:
                case CY:
                    // Worked case: saved type "cy" resolves to CY here, isCy becomes true, and the
                    // login request carries type "edc".
                    boolean isCy = LoginType.CY.equals(LoginType.valueOf(loginType.toUpperCase()));
                    normalLogin(isCy, handler);
                    break;
                case WEIBO:
                case QQ:
                case WECHAT:
                    otherLogin(loginType, handler);
                    break;
                default:
                    handler.onTokenAccess(false, "");
                    gotoLogin();
                    break;
            }
        }
    }

    /**
     * 正常（帐号、密码）方式登录效验
     */
    private void normalLogin(boolean isCy, final NetworkCallbacks.TokenListener handler) {
        String oi = PrefsUtils.getString3("key_StudentNumber", "");
        String password = PrefsUtils.getString3("key_StudentPwd", "");

        // Both saved credentials are required; if either is empty, the listener fails without a
        // request.
        if (TextUtils.isEmpty(oi) || TextUtils.isEmpty(password)) {
            Logger.log(TAG, "getToken loginName or pwd is empty");
            handler.onTokenAccess(false, "");
            gotoLogin();
            return;
        }

        NetworkCallbacks.SuccessListener networkListener = new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object response) {

                // A successful response still fails when parsing throws or leaves an empty token,
                // so the listener gets true only with a non-empty token.
                try {
                    UserManager.getInstance().parseUserInfo(response.toString());
                    String token = UserManager.getInstance().getToken();
                    if (!TextUtils.isEmpty(token)) {
                        handler.onTokenAccess(true, token);
                    } else {
                        Logger.log(TAG, "getToken onSuccess token is empty");
                        handler.onTokenAccess(false, "");
                        gotoLogin();
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "getToken onSuccess Exception " + e);
                    handler.onTokenAccess(false, "");
                    gotoLogin();
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                handler.onTokenAccess(false, "");
                gotoLogin();
            }
        };

        login(oi, password, isCy, networkListener);
    }

    /**
     * Only shows a toast; each failure path calls it after answering the listener with false.
     */
    private void gotoLogin() {
        CommonUtils.showToast(mContext, "登录失败，跳转到登录页面");
    }

    /**
     * 其他方式（新浪，腾讯，微信等）登录效验
     */
    private void otherLogin(String s, final NetworkCallbacks.TokenListener handler) {
        // The third-party login needs the saved third-party id; without it no request is sent.
        String uid = PrefsUtils.getString3("key_login_other_uid", "");
        if (TextUtils.isEmpty(uid)) {
            Logger.log(TAG, "getToken uid is empty");
            handler.onTokenAccess(false, "");
            gotoLogin();
            return;
        }

        NetworkCallbacks.SuccessListener networkListener = new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object response) {

                try {
                    UserManager.getInstance().parseUserInfo(response.toString());
                    String token = UserManager.getInstance().getToken();
                    if (!TextUtils.isEmpty(token)) { // 使用其他登录方式，登录成功
                        handler.onTokenAccess(true, token);
                    } else {
                        Logger.log(TAG, "getToken onSuccess token is empty");
                        handler.onTokenAccess(false, "");
                        gotoLogin();
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "getToken onSuccess Exception " + e);
                    handler.onTokenAccess(false, "");
                    gotoLogin();
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                handler.onTokenAccess(false, "");
                gotoLogin();
            }
        };

        // accessToken is passed as null, so this request carries only type and thirdId.
        otherLogin(s, uid, null, networkListener);
    }

    /**
     * accessToken is added only when non-empty. The type goes out as saved, without the
     * upper-casing used for the enum lookup.
     */
    private void otherLogin(String type, String thirdId, String accessToken, NetworkCallbacks.SuccessListener networkListener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("thirdId", thirdId);
        if (!TextUtils.isEmpty(accessToken))
            params.put("accessToken", accessToken);
        mNetworkManager.sendRequest(null, "https://www.learning-portal.example/container/app/third/login?", false, params, networkListener);
    }
}
