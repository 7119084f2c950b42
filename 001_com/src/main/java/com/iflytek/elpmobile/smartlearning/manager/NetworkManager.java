/*
 * Builds and sends the app's server requests. Each public method packs its arguments into
 * RequestParams, or gets a ready URL from NetworkConfig, and passes them with the caller's
 * listener to the inherited getRequest, postRequest or sendRequest. The constructor wires in two
 * shared handlers. One is a token-timeout handler on the TokenHelper instance: it signs in again
 * from saved preferences, or sends the user to the login screen. The other is a JSON handler that
 * hands parsed replies to ResultCallback listeners. Most community calls check the
 * key_user_api_gateway preference on each call, and either delegate to the study manager or send
 * the request directly. The last part maps the screens' names onto these requests.
 */
package com.iflytek.elpmobile.smartlearning.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.FailureListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TokenListener;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.network.TokenHelper.TokenTimeoutHandler;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.network.NetworkConfig;
import com.iflytek.elpmobile.smartlearning.network.UpdateCallbacks;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostInfo;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Keeps no request data of its own: only the two handler fields, and the page-state fields near
 * the end. Every request goes through the base class's methods, which also supply appContext for
 * requestAdvertisements.
 */
public class NetworkManager extends BaseNetworkManager {

    /**
     * The Context goes to BaseNetworkManager. Building an instance also changes process-wide
     * state, because it registers a timeout handler on the shared TokenHelper.
     */
    public NetworkManager(Context context) {
        super(context);

        // Java runs the field initializers after super(context) returns and before this body. So
        // tokenListener and responseHandler are already built here, even though they are declared
        // further down. Moving their creation into this body after these two calls would register
        // null.
        TokenHelper.getInstance().setTimeoutHandler(tokenListener);
        // Replies that arrive as JSON go through responseHandler, so only listeners that implement
        // UpdateCallbacks.ResultCallback receive their data.
        setJsonHandler(responseHandler);
    }

    /**
     * Runs when TokenHelper reports an expired token. It reads the saved login type, repeats the
     * matching sign-in, and then reports to the waiting TokenListener: true with the new token, or
     * false with an empty string. Every failure branch reports false and then calls gotoLogin, so
     * a request stuck on an expired token is answered and the user lands on the login screen.
     */
    private TokenTimeoutHandler tokenListener = new TokenTimeoutHandler() {
        @Override
        public void onTokenTimeout(final TokenListener listener) {
            // Hands the listener through unchanged, so the same TokenListener gets the final
            // answer from whichever sign-in path handleTokenTimeout chooses.
            handleTokenTimeout(listener);
        }


        // Sends the user to LoginActivity and closes every other tracked screen. It is called on
        // each failed refresh, after the listener has been told false.
        private void gotoLogin() {
            Activity topActivity = AppEngine.getInstance().getFrameworkManager().getCurrentActivity();
            // With no current activity there is nothing to start the intent from, so the login
            // screen is not opened. The screens are still closed in the next step.
            if (topActivity != null) {
                Intent intent = new Intent(topActivity, LoginActivity.class);
                // The flag lets the login screen start in a new task rather than stacking on the
                // top activity, whose task is about to be finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                topActivity.startActivity(intent);
            }

            // Runs whether or not a top activity was found. When the app has no screen in front,
            // this can close every screen except LoginActivity without opening one.
            AppEngine.getInstance().getFrameworkManager().finishAllExcept(LoginActivity.class);
        }

        // Chooses how to get a new token from the stored login type. Third-party types sign in
        // again with the saved uid, and the two student-account types with the saved name and
        // password. Anything else fails at once.
        private void handleTokenTimeout(final TokenListener listener) {
            // An empty default lets a user who never logged in, or whose login type was cleared,
            // take the failure branch instead of reaching valueOf.
            String loginType = PrefsStore.getString("key_login_type", "");
            if (TextUtils.isEmpty(loginType)) {
                listener.onTokenAccess(false, "");
                gotoLogin();
                return;
            }

            // Enum.valueOf throws IllegalArgumentException when the upper-cased text names no
            // LoginType constant, so stored values must match a constant apart from case. Example:
            // a stored "wechat" becomes "WECHAT" and takes the third-party branch.
            switch (LoginType.valueOf(loginType.toUpperCase())) {
                case QQ:
                case WECHAT:
                case WEIBO:
                    // Passes the stored string in its original case, not the upper-cased enum
                    // name, as the type parameter of thirdPartyLogin. In the example above the
                    // server receives "wechat".
                    loginByOtherUid(loginType, listener);
                    break;
                case ZX:
                    // ZX signs in as a student account without the extra type parameter (isParent
                    // false).
                    loginByStudentAccount(false, listener);
                    break;
                case CY:
                    // CY repeats the same stored-credential login with isParent true, which makes
                    // login add type=edc to the request.
                    loginByStudentAccount(true, listener);
                    break;
                // Only LoginType constants not named in the cases above reach here. Text that is
                // not a constant at all throws in valueOf before the switch.
                default:
                    listener.onTokenAccess(false, "");
                    gotoLogin();
                    break;
            }
        }

        // Repeats the account login with the name and password saved under key_StudentNumber and
        // key_StudentPwd. The new token is read back from UserManager after it has parsed the
        // reply. isParent only controls the type=edc parameter added by login.
        private void loginByStudentAccount(boolean isParent, final TokenListener listener) {
            String loginName = PrefsStore.getString("key_StudentNumber", "");
            String password = PrefsStore.getString("key_StudentPwd", "");

            // Either value missing means there is nothing to sign in with, so it fails without any
            // network call.
            if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
                Logger.debug("NetworkManager", "getToken loginName or pwd is empty");
                listener.onTokenAccess(false, "");
                gotoLogin();
            } else {
                // Uses the four-argument login, which passes a null context to postRequest and
                // does not rewrite key_StudentLoginUrl.
                login(loginName, password, isParent, new SuccessListener() {
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        listener.onTokenAccess(false, "");
                        gotoLogin();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            // parseUserInfo stores the reply in UserManager, which is where
                            // getToken reads the refreshed token on the next line. If obj is null,
                            // toString throws NullPointerException, and the catch below turns that
                            // into a failed refresh.
                            UserManager.getInstance().parseUserInfo(obj.toString());
                            String newToken = UserManager.getInstance().getToken();
                            // A reply that parses but carries no token counts as a failure, so the
                            // listener never receives an empty token with status true.
                            if (!TextUtils.isEmpty(newToken)) {
                                listener.onTokenAccess(true, newToken);
                            } else {
                                Logger.debug("NetworkManager", "getToken onSuccess token is empty");
                                listener.onTokenAccess(false, "");
                                gotoLogin();
                            }
                        } catch (Exception e) {
                            Logger.debug("NetworkManager", "getToken onSuccess Exception " + e);
                            listener.onTokenAccess(false, "");
                            gotoLogin();
                        }
                    }
                });
            }
        }

        // Repeats a third-party sign-in with the uid saved under key_login_other_uid. thirdType is
        // the stored login-type string.
        private void loginByOtherUid(String thirdType, final TokenListener listener) {
            String uid = PrefsStore.getString("key_login_other_uid", "");
            if (TextUtils.isEmpty(uid)) {
                Logger.debug("NetworkManager", "getToken uid is empty");
                listener.onTokenAccess(false, "");
                gotoLogin();
            } else {
                // A null accessToken makes thirdPartyLogin leave that parameter out, because
                // TextUtils.isEmpty treats null as empty. The refresh therefore sends only type,
                // thirdId and the device fields.
                thirdPartyLogin(thirdType, uid, null, new SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            // Same parse-then-read order as the student path: the new token exists
                            // only after parseUserInfo has updated UserManager.
                            UserManager.getInstance().parseUserInfo(obj.toString());
                            String newToken = UserManager.getInstance().getToken();
                            if (!TextUtils.isEmpty(newToken)) {
                                listener.onTokenAccess(true, newToken);
                            } else {
                                Logger.debug("NetworkManager", "getToken onSuccess token is empty");
                                listener.onTokenAccess(false, "");
                                gotoLogin();
                            }
                        } catch (Exception e) {
                            Logger.debug("NetworkManager", "getToken onSuccess Exception " + e);
                            listener.onTokenAccess(false, "");
                            gotoLogin();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        listener.onTokenAccess(false, "");
                        gotoLogin();
                    }
                });
            }
        }
    };

    /**
     * JSON reply handler installed by the constructor. It gets the parsed body and the listener of
     * the request it belongs to.
     */
    private JsonResponseHandler responseHandler = new JsonResponseHandler() {
        @Override
        public void handle(JSONObject json, FailureListener listener) {
            try {
                // Only listeners that implement UpdateCallbacks.ResultCallback receive the parsed
                // JSON. Any other listener, null included, gets nothing from this handler. An
                // exception thrown inside onSuccess becomes onFailed(7340033, ...) with a fixed
                // busy message. The catch can use listener without a null check because only the
                // cast and the call can throw, and both run after instanceof has succeeded.
                if (listener instanceof UpdateCallbacks.ResultCallback) {
                    ((UpdateCallbacks.ResultCallback) listener).onSuccess(json);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                listener.onFailed(7340033, "服务器繁忙，请稍后再试。");
            }
        }
    };


    /**
     * Signs in with a login name and password, with no screen context. Used directly by the token
     * refresh. Unlike loginWithContext, it does not record key_StudentLoginUrl.
     */
    public void login(String loginName, String password, boolean isParent, SuccessListener handler) {
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        // The password is passed through jniEncryptPwd before sending. The description entry added
        // below names password as the encrypted field.
        params.put("password", PackageUtils.jniEncryptPwd(password));
        // Only parent sign-ins add type=edc. A student sign-in sends no type parameter at all.
        if (isParent) {
            params.put("type", "edc");
        }
        // The description names the fields that were encrypted. loginWithBind uses the same format
        // but lists zxPassword, so the list has to change whenever a different field is encrypted.
        params.put("description", "{'encrypt':['password']}");
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);

        // The null context means this request is not tied to a screen, so cancelRequests(context,
        // ...) will not find it.
        postRequest(null, "https://www.learning-platform.example/container/app/login?", false, params, handler);
    }

    /** Signs in tied to a screen (see loginWithContext). */
    public void login(Context context, String loginName, String password, boolean isParent, SuccessListener handler) {
        // Same request as loginWithContext. It differs from the four-argument login by the context
        // and by recording key_StudentLoginUrl.
        loginWithContext(context, loginName, password, isParent, handler);
    }

    /**
     * Builds the same parameters as login, records the login address in preferences, and sends
     * with the caller's context.
     */
    public void loginWithContext(Context context, String loginName, String password, boolean isParent, SuccessListener handler) {
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", PackageUtils.jniEncryptPwd(password));
        if (isParent == true) {
            params.put("type", "edc");
        }
        params.put("description", "{'encrypt':['password']}");
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        // The address is stored before the request goes out, so it is saved even if the sign-in
        // then fails.
        PrefsStore.putString("key_StudentLoginUrl", "https://www.learning-platform.example/container/app/login?");
        postRequest(context, "https://www.learning-platform.example/container/app/login?", false, params, handler);
    }

    //弱验证
    public void parentWeakCheckLogin(String loginName, String password,boolean isParent,  SuccessListener handler) {
        // Weak-check sign-in. It encrypts the password like login, but sends isParent as autoLogin
        // instead of adding type=edc.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", PackageUtils.jniEncryptPwd(password));
        params.put("description", "{'encrypt':['password']}");
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        // isParent goes in as the value of autoLogin, so the same flag has a different meaning
        // here than in login.
        params.put("autoLogin",  isParent);
        // Stores the ordinary login address under key_StudentLoginUrl, not the parWeakCheckLogin
        // address this request is posted to.
        PrefsStore.putString("key_StudentLoginUrl", "https://www.learning-platform.example/container/app/login?");
        postRequest(null, "https://www.learning-platform.example/container/app/parWeakCheckLogin", false, params, handler);
    }

    /**
     * Signs in with a third-party id. type is passed through as given: the stored login-type text
     * on the refresh path, or a caller's value elsewhere.
     */
    public void thirdPartyLogin(String type, String thirdId, String accessToken, SuccessListener handler) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("thirdId", thirdId);
        // Null and empty access tokens are both left out. The token refresh relies on this by
        // passing null.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("accessToken", accessToken);
        }
        params.put("deviceMac", AppInfo.MOBILE_MAC);
        params.put("deviceId", AppInfo.DEVICEID);
        // Records the ordinary login address, as loginWithContext does, before posting to the
        // third-party login address.
        PrefsStore.putString("key_StudentLoginUrl", "https://www.learning-platform.example/container/app/login?");
        postRequest(null, "https://www.learning-platform.example/container/app/third/login?", false, params, handler);
    }

    /**
     * Checks an account name and password and sends no device fields. The password is encrypted
     * and named in description, as in login.
     */
    public void getThirdUserInfo(String loginName, String password, NetworkListener handler) {
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", PackageUtils.jniEncryptPwd(password));
        params.put("description", "{'encrypt':['password']}");
        postRequest(null, "https://www.learning-platform.example/container/app/third/get_user_info?", false, params, handler);
    }

    /**
     * Signs in with a third-party identity and binds it to an account in one call. All fields come
     * from thirdLogin, and only zxPassword is encrypted.
     */
    public void loginWithBind(OtherLoginInfo thirdLogin, NetworkListener handler) {
        RequestParams params = new RequestParams();
        params.put("type", thirdLogin.type);
        params.put("thirdId", thirdLogin.thirdId);
        params.put("accessToken", thirdLogin.accessToken);
        params.put("zxLoginName", thirdLogin.zxLoginName);
        // jniEncryptPwd receives thirdLogin.zxPassword as stored, and the description on the next
        // line names that field as encrypted.
        params.put("zxPassword", PackageUtils.jniEncryptPwd(thirdLogin.zxPassword));
        params.put("description", "{'encrypt':['zxPassword']}");
        params.put("verifyType", thirdLogin.verifyType);
        params.put("verifyValue", thirdLogin.verifyValue);
        postRequest(null, "https://www.learning-platform.example/container/app/third/login_with_bind?", false, params, handler);
    }

    /**
     * Sent with getRequest and the caller's context, so the request can be cancelled with that
     * screen. It sends the third-party type, id and access token.
     */
    public void bindThirdAccount(Context context, OtherLoginInfo thirdLogin, SuccessListener handler) {
        RequestParams params = new RequestParams();
        params.put("type", thirdLogin.type);
        params.put("thirdId", thirdLogin.thirdId);
        params.put("accessToken", thirdLogin.accessToken);
        getRequest(context, "https://www.learning-platform.example/container/app/third/bind?", params, handler);
    }

    /**
     * Sends only type and thirdId from the account. No access token is needed to unbind.
     */
    public void unbindThirdAccount(Context context, OtherAccount thirdLogin, SuccessListener handler) {
        RequestParams params = new RequestParams();
        params.put("type", thirdLogin.type);
        params.put("thirdId", thirdLogin.thirdId);
        getRequest(context, "https://www.learning-platform.example/container/app/third/unbind?", params, handler);
    }

    /**
     * No parameters. The explicit cast picks the getRequest overload that takes RequestParams.
     */
    public void getThirdBindList(Context context, SuccessListener handler) {
        getRequest(context, "https://www.learning-platform.example/container/app/third/bind_list?", (RequestParams) null, handler);
    }

    /**
     * Same three fields as bindThirdAccount but no account credentials: signs in with the
     * third-party identity alone.
     */
    public void loginWithCreate(OtherLoginInfo thirdLogin, NetworkListener handler) {
        RequestParams params = new RequestParams();
        params.put("type", thirdLogin.type);
        params.put("thirdId", thirdLogin.thirdId);
        params.put("accessToken", thirdLogin.accessToken);
        postRequest(null, "https://www.learning-platform.example/container/app/third/login_with_create?", false, params, handler);
    }

    /**
     * Posts only the userId. The code goes to whatever contact the server holds for that user.
     */
    public void sendSms(String userId, NetworkListener handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        postRequest(null, "https://www.learning-platform.example/container/app/third/send_sms?", false, params, handler);
    }

    /**
     * 获取商城免登录手机号码验证
     *
     * @param handler
     */
    public void fetchAuth(String token, String phoneNum, NetworkListener handler) {
        // An empty or null token fails at once with 6291457 "BAD_REQUEST_PARAM" and nothing is
        // sent. With a null handler it returns silently.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        // NetworkListener values are accepted wherever a SuccessListener is expected, as
        // requestBannerList shows, so this cast only selects the getRequest overload.
        getRequest(NetworkConfig.authUrl(token, phoneNum), (SuccessListener) handler);
    }

    /**
       * 绑定手机号
       * @param handler
       */
    public void bindPhone(Context context, String phoneNum, String md5, SuccessListener handler){
          // md5 goes straight into the URL builder. bindMobile reaches this method with an auth
          // code in that position.
          getRequest(context, NetworkConfig.bindPhoneUrl(phoneNum, md5), (RequestParams)null, handler);
      }

    /**
     * 修改初始化密码接口,加强版
     *
     * @param handler
     */
    public void modifyOriginPwd(String uuid, String newPwdMd5, NetworkListener handler) {
        // Same empty-token guard as fetchAuth. uuid is sent as the token parameter, so it is the
        // value being checked.
        if (TextUtils.isEmpty(uuid)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams requestParams = new RequestParams();
        // newPwdMd5 is sent as given, with no jniEncryptPwd and no description entry, so the
        // caller supplies it in its final form.
        requestParams.put("newPwd", newPwdMd5);
        requestParams.put("token", uuid);
        postRequest("https://www.learning-platform.example/container/app/modifyOriginPWD?", requestParams, handler);
    }

    //获取authcode
    public void getAuthcode(Context context, String veriCodeKey, SuccessListener handler) {
        // No parameters. The key is built into the URL by NetworkConfig.authcodeUrl.
        getRequest(context, NetworkConfig.authcodeUrl(veriCodeKey), (RequestParams) null, handler);
    }

    /**
     * 修改初始化密码接口，加强版
     *
     * @param context
     * @param callBackListener
     */
    public void modifyPassword(Context context, String loginName, String originPwdStr, String
            newPwdStr, SuccessListener callBackListener) {
        // Uses the same address as modifyOriginPwd, but as a GET with the login name and both
        // passwords encrypted. The other method posts a new password and a token.
        RequestParams requestParam = new RequestParams();
        // The login name is encrypted as well as both passwords.
        requestParam.put("loginName", PackageUtils.jniEncryptPwd(loginName));
        requestParam.put("newPWD", PackageUtils.jniEncryptPwd(newPwdStr));
        requestParam.put("originPWD", PackageUtils.jniEncryptPwd(originPwdStr));
        // Here description is the plain word "encrypt", not the field list used by the login
        // methods.
        requestParam.put("description", "encrypt");
        getRequest(context, "https://www.learning-platform.example/container/app/modifyOriginPWD?", requestParam, callBackListener);
    }

    /**
     * Pages through the error book of a subject. A negative startTime or endTime means no time
     * range. Both must be zero or more for the range to be sent.
     */
    public void getErrorBook(String token, String subjectCode, int pageSize, int pageIndex,
                             long startTime, long endTime, NetworkListener handler) {
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        // Example: startTime -1 with endTime 1000 takes this branch and sends only token, subject
        // and paging, with sendRequest mode 0. Zero counts as a real time, so 0 and 0 take the
        // other branch.
        if (startTime < 0 || endTime < 0) {
            params.put("token", token);
            params.put("subjectCode", subjectCode);
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(pageSize));

            sendRequest(0, "https://www.learning-platform.example/container/app/errorbook/getErrorbook?", params, handler);
        } else {
            params.put("token", token);
            params.put("subjectCode", subjectCode);
            params.put("beginTime", String.valueOf(startTime));
            params.put("endTime", String.valueOf(endTime));
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", String.valueOf(pageSize));
            Logger.debug("NetworkManager", "getZXErrorBookData url = https://www.learning-platform.example/container/app/errorbook/getErrorbook?");
            // The ranged query uses sendRequest mode 1 with the same address and adds beginTime
            // and endTime. Note the names: startTime goes out as beginTime.
            sendRequest(1, "https://www.learning-platform.example/container/app/errorbook/getErrorbook?", params, handler);
        }
    }

    //获取错题专集
    public void getErrorTopicAlbum(String token, String subjectCode, int pageSize, int
            pageIndex, NetworkListener handler) {
        // Token guard as elsewhere. All other values are put into the URL by NetworkConfig, so
        // sendRequest gets null parameters.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        // NetworkConfig receives pageSize before pageIndex, the same order as this method's
        // arguments.
        sendRequest(0, NetworkConfig.getErrorTopicAlbumUrl(token, subjectCode, pageSize,
                pageIndex), null, handler);
    }

    //删除错题专集
    public void deleteErrorTopic(String token, String ids, NetworkListener handler) {
        // Token guard. ids goes into the URL as one string, so the caller joins several ids itself
        // in whatever format the server expects.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        sendRequest(0, NetworkConfig.getDeleteErrorTopicUrl(token, ids), null, handler);
    }

    //错题移除
    public void deleteWrongTopic(String token, String wrongIds, NetworkListener handler) {
        // Token guard before building the form parameters.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", token);
        // wrongIds is sent as a single value under wrongTopicId, not as repeated parameters.
        params.put("wrongTopicId", wrongIds);
        sendRequest(0, "https://www.learning-platform.example/container/app/errorbook/deleteWrongTopic?", params, handler);
    }

    //获取收藏习题数
    public void getCollectIds(String token, String phaseCode, String subjectCode,
                              NetworkListener handler) {
        // Token guard for the collected-item ids.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        // NetworkConfig takes subjectCode, phaseCode, token, which is the reverse of this method's
        // token, phaseCode, subjectCode order. Keep that in mind when editing either side.
        sendRequest(0, NetworkConfig.getCollectIdsUrl(subjectCode, phaseCode, token),
                null, handler);
    }

    //获取收藏习题的科目信息
    public void getCollectSubjects(String token, String subjects, NetworkListener handler) {
        // Token guard. subjects is one string placed into the URL by NetworkConfig.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        // Argument order is subjects then token, as getCollectSubjectsUrl expects.
        sendRequest(0, NetworkConfig.getCollectSubjectsUrl(subjects, token), null, handler);
    }

    //上传拍照后的图片
    public void uploadPhoto(String token, String subjectCode, String filePath, NetworkListener
            handler) {
        // Token guard before the file is touched.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        // The File wraps the path without reading it. A wrong path only shows up when put tries to
        // attach it.
        File file = new File(filePath);
        if (file != null) {
            // If put throws FileNotFoundException, the trace is printed and the request still goes
            // out without a photo part. The server then sees an upload with no image.
            try {
                params.put("photo", file);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Token and subject are joined raw into the query string, not added to params. Example:
        // token "t1" and subject "02" give "...upload?token=t1&subjectCode=02".
        String uploadUrl = "https://www.learning-platform.example/container/app/errorbook/photo/upload?token=" + token + "&subjectCode=" + subjectCode;
        // Mode 1 sends the multipart photo params to the URL that already carries the token.
        sendRequest(1, uploadUrl, params, handler);
    }

    /**
     * 修改性别、生日,动态通知接口
     *
     * @param context
     * @param callBackListener
     */
    public void modifyUserInfo(Context context, int sex, String birthday, String signature, String changeType, SuccessListener callBackListener) {
        // Sends gender, birthday and signature on every call. Only the change type is filtered.
        RequestParams params = new RequestParams();
        // changeType is sent only when it is exactly "gender" or "birthday". Any other value, or
        // null, is left out, while the three fields below still go.
        if (changeType!=null && (changeType.equals("gender") || changeType.equals("birthday"))){
            params.put("changeType", changeType);
        }
        // sex is sent as its decimal text, for example 1 becomes "1". The signature goes under the
        // name im.
        params.put("gender",String.valueOf(sex));
        params.put("birthday", birthday);
        params.put("im", signature);
        getRequest(context, "https://www.learning-platform.example/container/app/common/user/modifyUserInfo", params, callBackListener);
    }

    /**
     * 修改头像
     *
     * @param context
     * @param filePath
     * @param callBackListener
     */
    public void modifyAvatar(Context context, String filePath, SuccessListener callBackListener) {
        // Attaches the picture at filePath as the avatar part and posts it with the screen's
        // context.
        RequestParams params = new RequestParams();
        File file = new File(filePath);
        if (file != null) {
            // A missing file is printed and skipped, so the post still goes out, with no avatar
            // part.
            try {
                params.put("avatar", file);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        postRequest(context, "https://www.learning-platform.example/container/app/common/user/modifyAvatar?", params, callBackListener);
    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     * @param handler
     */
    public void getVerCode(String phoneNum, NetworkListener handler) {
        // No token guard. The phone number reaches the URL through NetworkConfig.
        sendRequest(0, NetworkConfig.getVERCODE(phoneNum), null, handler);
    }

    /**
     * 测试验证码是否有效
     *
     * @param verCode
     * @param handler
     */
    public void testVerCode(String phoneNum, String verCode, NetworkListener handler) {
        // Both values go into the URL. There is no check for empty input before sending.
        sendRequest(0, NetworkConfig.testVERCODE(phoneNum, verCode), null, handler);
    }

    //获取所有习题集
    public void getAllPress(String token, NetworkListener handler) {
        // Token guard before listing all exercise sets.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        // Only the token is needed. The URL is complete, so the params are null.
        sendRequest(0, NetworkConfig.getAllPress(token), null, handler);
    }

    //保存pressList
    public void savePress(String token, String pressList, String type, NetworkListener handler) {
        // Token guard. pressList and type go into the URL unchanged.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        // pressList is passed as one string, so the caller formats the whole list beforehand.
        sendRequest(0, NetworkConfig.savePress(token, pressList, type), null, handler);
    }

    //获取ID对应的PressList
    public void getOnePress(String token, String id, NetworkListener handler) {
        // Token guard before fetching one set by id.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        sendRequest(0, NetworkConfig.getOnePress(token, id), null, handler);
    }

    //获取浏览记录
    public void getHistory(String token, int pressIndex, int pressSize, NetworkListener handler)
    {
        // Token guard. The two paging numbers are placed into the URL by NetworkConfig.getHistroy,
        // whose name is spelled that way.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        sendRequest(0, NetworkConfig.getHistroy(token,pressIndex,pressSize), null, handler);
    }

    //个人空间接口
    public void getPersonalInfos(String token, String userId, NetworkListener handler) {
        // This guard calls handler without a null check, so callers must pass a listener. Only the
        // token is tested.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        // Uses add rather than put. In this library, add lets a name carry several values.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("userId", userId);
        // This string only feeds the debug log below. The request itself uses the plain address
        // and carries userId in the params.
        String url = "https://app.learning-platform.example/app/homepage/personalInfos?userId=" + userId;
        Logger.debug("NetworkManager", "personalInfos url = " + url);
        sendRequest(0, "https://app.learning-platform.example/app/homepage/personalInfos", params, handler);
    }

    public void getClazzTeachers(Context context, SuccessListener handler) {
        // Passes an empty RequestParams rather than null, so the overload is chosen without a
        // cast.
        getRequest(context, "https://www.learning-platform.example/container/app/sns/clazzInteraction/teachers", new RequestParams(), handler);
    }

    /**
     * token only gates the call and is not put into the params. With an empty token the handler
     * must be non-null, since onFailed is called on it directly.
     */
    public void getBannerList(String token, boolean enableDefault, String positionCode, SuccessListener handler) {
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("tag", positionCode);
        // The boolean is sent as the words true or false. requestBanners always passes true.
        params.add("hasDefault", enableDefault ? "true" : "false");
        getRequest("https://www.learning-platform.example/container/app/common/getBannerList", params, handler);
    }

    /**
     * Token guard with no null check on handler. Sent with sendRequest mode 1, unlike the mode 0
     * calls around it.
     */
    public void getMainPageInfo(String token, NetworkListener handler) {
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(1, NetworkConfig.getMainPageInfo(token), null, handler);
    }

    public void getScoreDetail(String token, NetworkListener handler) {
        // Same guard shape: an empty token fails through handler, which must not be null.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getScoreDetail(token), null, handler);
    }

    /**
     * 查看用户签到
     *
     * @param handler
     */
    public void getUserSign(String token, NetworkListener handler) {
        // Guard before querying the sign-in record. The token goes into the URL.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getUserSignUrl(token), null, handler);
    }

    /**
     * 签到
     */
    public void sign(Context context, SuccessListener callBackListener) {
        // The server takes the action from the session, so no parameters are needed. signIn
        // reaches this method.
        getRequest(context, "https://www.learning-platform.example/container/app/common/sign", (RequestParams) null, callBackListener);
    }

    /**
     * 作文分年级
     *
     * @param token
     * @param handler
     */
    public void getCompositionGrade(String token, NetworkListener handler) {
        // Token guard for the composition grade list.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getCompositionGradeUrl(token), null, handler);
    }

    /**
     * 作文分类
     *
     * @param token
     * @param handler
     */
    public void getCompositionCategory(String token, NetworkListener handler) {
        // Token guard for composition categories.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getCompositionCategoryUrl(token), null, handler);
    }

    /**
     * 作文列表页
     *
     * @param token
     * @param compositionType
     * @param compositionGrade
     * @param handler
     */
    public void getCompositionPage(String token, String compositionType, String
            compositionGrade, int pageIndex, int pageSize, NetworkListener handler) {
        // Token guard. The type, grade and paging values all go into the URL.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        String url = NetworkConfig.getCompositionPageUrl(token, compositionType,
                compositionGrade, pageIndex, pageSize);
        // Logs the full built URL under a different tag from the rest of the class, which helps
        // find it in the log.
        Logger.debug("CompositionController", "getCompositionPage url = " + url);
        sendRequest(0, url, null, handler);
    }

    /**
     * 作文详情
     *
     * @param token
     * @param compositionId
     * @param handler
     */
    public void getCompositionDetail(String token, String compositionId, NetworkListener
            handler) {
        // Token guard before the detail request.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getCompositionDetailUrl(token, compositionId),
                null, handler);
    }

    /**
     * 赞
     *
     * @param token
     * @param compositionId
     * @param handler
     */
    public void compositionLike(String token, NetworkListener handler, String compositionId) {
        // The listener comes before compositionId in this signature, unlike the other composition
        // calls.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getCompositionLikeUrl(token, compositionId), null, handler);
    }

    /**
     * 踩
     *
     * @param token
     * @param compositionId
     * @param handler
     */
    public void compositionDislike(String token, NetworkListener handler, String compositionId) {
        // Same argument order as compositionLike: the listener sits before the id.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getCompositionDislikeUrl(token, compositionId), null, handler);
    }

    /**
     * 查看是否已签到
     *
     * @param token
     * @param handler
     */
    public void isUserSign(String token, NetworkListener handler) {
        // Token guard. This checks whether the user has signed in, while getUserSign reads the
        // record.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        sendRequest(0, NetworkConfig.getIsUserSign(token), null, handler);
    }

    public void getStatus(Context context, SuccessListener handler) {
        // No parameters. getSignInState is the screens' name for this request.
        getRequest(context, "https://www.learning-platform.example/container/app/common/getStatus", (RequestParams) null, handler);
    }

    /**
     * 获取用户资产
     *
     * @param token
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public void getUserItems(String token, String pageIndex, String pageSize, NetworkListener
            handler) {
        // Token guard. Paging values arrive as strings and are sent unchanged.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        // Values added with add; a null pageIndex or pageSize is passed to the library as is.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", pageIndex);
        params.add("pageSize", pageSize);
        sendRequest(0, "https://app.learning-platform.example/study/pay/user/getUserItems", params, handler);
    }

    /**
     * 获取用户体验券
     *
     * @param token
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public void getUserVouchers(String token, String pageIndex, String pageSize, NetworkListener
            handler) {
        // Same guard and parameter shape as getUserItems, with a different address.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", pageIndex);
        params.add("pageSize", pageSize);
        sendRequest(0, "https://app.learning-platform.example/study/pay/user/getUserVouchers", params, handler);
    }

    //社交广场-评论吐槽
    public void reportSpit(String token, String topicId, String reason, String content,
                           NetworkListener handler) {
        // Token guard. handler is used without a null check.
        if (TextUtils.isEmpty(token)) {
            handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        // The topic id is sent under the name ringId.
        params.add("ringId", topicId);
        // Reason and detail are optional. Null or empty values are left out rather than sent
        // blank.
        if (!TextUtils.isEmpty(reason)) {
            params.add("reason", reason);
        }
        if (!TextUtils.isEmpty(content)) {
            params.add("detail", content);
        }
        sendRequest(0, "https://www.learning-platform.example/container/app/socialFwd/reportSpitslot?", params, handler);
    }

    /**
     * 获取积分变动记录
     *
     * @param token
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public void getScoreChangeList(String token, int pageIndex, int pageSize, NetworkListener
            handler) {
        // Token guard for the score history.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Page numbers are sent as their decimal text.
        params.add("pageIndex", String.valueOf(pageIndex));
        params.add("pageSize", String.valueOf(pageSize));

        sendRequest(0, "https://app.learning-platform.example/app/mall/getScoreChangeList", params, handler);
    }

    /**
     * 用户行为上报
     *
     * @param userId
     * @param action
     * @param data
     */
    public void reportUserAction(String userId, String action, String data) {
        // Fire-and-forget statistics report. It has no listener, and no token guard.
        RequestParams params = new RequestParams();

        params.add("userId", userId);
        // The app name is fixed for every report.
        params.add("app", "tkyh");
        params.add("action", action);
        params.add("data", data);
        Logger.debug("NetworkManager", "useraction action = " + action + " data = " + data);
        // The null FailureListener is cast to pick that sendRequest overload, so neither success
        // nor failure is reported back.
        sendRequest(1, "https://app.learning-platform.example/app/stat/useraction", params, (com.iflytek.elpmobile.framework.network.NetworkCallbacks.FailureListener) null);
    }

    /**
     * Fetches the mission list. Each boolean is sent as "true" or "false" to ask for beginner or
     * daily missions.
     */
    public void getStudyMissionList(String token, boolean isBeginner, boolean isDaily,
                                    NetworkListener handler) {
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        // String.valueOf gives the words true or false, not 1 or 0.
        params.add("isGetBeginner", String.valueOf(isBeginner));
        params.add("isGetDaily", String.valueOf(isDaily));

        sendRequest(0, "https://app.learning-platform.example/app/mission/getStudyMissionListWithType", params, handler);
    }


    //获得主页推荐
    public void getHomeRecommend(String token, int size, SuccessListener handler) {
        // Token guard before the home recommendations.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("size", String.valueOf(size));
        // Only token and size are sent, as a GET with no context.
        getRequest("https://www.learning-platform.example/container/app/sns/getHomeRCMD", params, handler);
    }

    //获得菜单的标题
    public void getMenuList(Context context, String tag, SuccessListener handler) {
        // Fetches the menu titles for one tag.
        RequestParams params = new RequestParams();
        params.add("tag", tag);
        // The handle returned by getRequest is tagged with the menu tag, so cancelRequest(tag,
        // ...) can cancel this fetch.
        getRequest(context, "https://www.learning-platform.example/container/app/common/getMenuList", params,
                handler).setTag(tag);
    }

    //获得每日一题列表
    /** The daily task list of the daily task screens: the daily list (see getDailyList). */
    public void getStudyMissionList(String token, int pageIndex, int pageSize, NetworkListener handler) {
        // Forwards to getDailyList unchanged. Only the int overload ends up here, while the
        // boolean overload above asks for missions.
        getDailyList(token, pageIndex, pageSize, handler);
    }

    /**
     * Pages through the daily questions. The group is fixed to APP_DAILY.
     */
    public void getDailyList(String token, int pageIndex, int pageSize, NetworkListener handler) {
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        // Page values of zero or less are left out, so the server's defaults apply. Example:
        // pageIndex 0 with pageSize 20 sends only pageSize=20.
        if (pageIndex > 0) {
            params.add("pageIndex", String.valueOf(pageIndex));
        }
        if (pageSize > 0) {
            params.add("pageSize", String.valueOf(pageSize));
        }
        params.add("group", "APP_DAILY");
        sendRequest(0, "https://www.learning-platform.example/container/app/common/daily", params, handler);
    }

    /**
     * 按类型加积分
     *
     * @param token
     * @param activityCode
     * @param listener
     */
    public void addScoreByType(String token, String[] activityCode, NetworkListener listener) {
        // With an empty token only the listener is told, and nothing is sent. The else branch
        // holds the request, instead of an early return.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            // Each code is added under the same name, type, so several activity codes travel in
            // one request. A null or empty array sends the token alone.
            if (activityCode != null) {
                for (String item : activityCode) {
                    params.add("type", item);
                }
            }
            // Score is added for every code in the array by this single request.
            sendRequest(0, "https://app.learning-platform.example/app/home/user/addScoreByType", params, listener);
        }
    }

    /**
     * 获取服务器信息
     *
     * @param token
     * @param handler
     */
    public void getServerInfo(String token, NetworkListener handler) {
        // Token guard for the server information.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);

        sendRequest(0, "https://app.learning-platform.example/app/system/serverInfo", params, handler);
    }


    //获取商城登录地址
    public void getLoginUrl(String token, NetworkListener handler) {
        // Token guard before asking for the mall login address.
        if (TextUtils.isEmpty(token)) {
            if (handler != null) {
                handler.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);

        sendRequest(0, "https://www.learning-platform.example/container/mall/getLoginUrl", params, handler);
    }

    /**
     * 切换孩子
     *
     * @param userId
     * @param listener
     */
    public void setChangeChildren(String token, String userId, NetworkListener listener) {
        // The token argument is not sent; only userId goes out. The empty-string concatenation
        // turns a null userId into "null".
        RequestParams params = new RequestParams();
        params.add("userId", "" + userId);
        // Uses the postRequest overload without a context, so no screen can cancel it.
        postRequest("https://www.learning-platform.example/container/app/par/setChangeChildren?", params, listener);
    }


    /**
     * 绑定孩子
     *
     * @param loginName
     * @param password
     * @param userName
     * @param listener
     */
    public void bindParent(String token, String loginName, String password, String userName,
                           NetworkListener listener) {
        // Token guard before binding a child.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("loginName", loginName);
        // The password is added as given here, while addBindUsers runs it through jniEncryptPwd
        // first.
        params.add("password", password);
        params.add("userName", userName);
        sendRequest(0, "https://www.learning-platform.example/container/app/par/bindParentNew?", params, listener);
    }

    /**
     * 解绑孩子
     *
     * @param token
     * @param userId
     * @param listener
     */
    public void unbindParent(String token, String userId, NetworkListener listener) {
        // Token guard before unbinding.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("token", token);
        // As in setChangeChildren, a null userId becomes the text "null".
        params.add("userId", "" + userId);
        sendRequest(0, "https://www.learning-platform.example/container/app/par/unbindParent?", params, listener);
    }
    //获取科目
    public void getErrorSubjects(String token, NetworkListener listener) {
        // Token guard with an else branch instead of an early return.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
        } else {
            RequestParams params = new RequestParams();
            params.add("token", token);
            sendRequest(0, "https://www.learning-platform.example/container/app/errorbook/getSubjects", params, listener);
        }
    }

    //获取高考卷
    public void getGaokaoVouchers(String token, NetworkListener listener) {
        // Token guard for the exam vouchers.
        if (TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onFailed(6291457, "BAD_REQUEST_PARAM");
            }
            return;
        }

        RequestParams params = new RequestParams();
        // Uses put rather than add; with a single token value the result is the same.
        params.put("token", token);
        Logger.debug("NetworkManager", "getGaokaoVouchers url = https://app.learning-platform.example/app/pay/user/getNCEEVouchers");
        sendRequest(0, "https://app.learning-platform.example/app/pay/user/getNCEEVouchers", params, listener);
    }

    /**
     * 获取缴费记录
     *
     * @param context
     * @param token
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getPayHistory(Context context, String token, int pageIndex, int
            pageSize, SuccessListener listener) {
        // No token guard here: an empty token is still sent. The page numbers are turned into text
        // by concatenation.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", "" + pageIndex);
        params.add("pageSize", "" + pageSize);
        getRequest(context, "https://www.learning-platform.example/container/app/common/getPayHistory?",
                params, listener);
    }

    /**
     * Advertisements of the given kind (the splash screen's ads). The token is sent as a parameter,
     * so attachToken says whether it is also attached the usual way.
     */
    public void requestAdvertisements(String token, boolean attachToken, String type, NetworkListener listener) {
        // The token goes in as an ordinary parameter even when attachToken also attaches it.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("type", type);
        // Uses the base class's appContext, so the request is tied to the application rather than
        // to a screen.
        getRequest(appContext, "https://www.learning-platform.example/container/app/common/getAdvertisements",
                attachToken, params, listener);
    }

    public void getStartPage(SuccessListener listener) {
        // Post with no parameters and no context. requestSplashImageUrl reaches this method.
        postRequest("https://www.learning-platform.example/container/app/getStartPage", listener);
    }

    /**
     * 积分抽奖分享
     *
     * @param listener
     */
    public void getBingoShare(SuccessListener listener) {
        // GET with no parameters and no context.
        getRequest("https://www.learning-platform.example/container/app/event/bingo/share", listener);
    }

    /**
     * Publishes a post. When the gateway preference is 1, it goes through the study manager with
     * UserManager's current token, not the token argument. Otherwise it is posted as a form with
     * the pictures attached.
     */
    public void publishPost(String token, PostInfo post, final SuccessListener listener) {
        // Only the exact value 1 selects the gateway. A missing preference reads 0 and takes the
        // direct path.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().publishPost(UserManager.getInstance().getToken(),post, listener, null);
        } else {
            // Direct path: builds the form from the post's type, optional title and topic, content
            // and pictures.
            RequestParams params = new RequestParams();
            // Here the caller's token is sent, unlike the gateway branch.
            params.put("token", token);
            params.put("boardId", post.getType());
            Logger.e("发表帖子", post.getType());

            // An empty title or topic is left out rather than sent blank.
            if (!TextUtils.isEmpty(post.getTitle())) {
                params.put("title", post.getTitle());
            }

            if (!TextUtils.isEmpty(post.getTopic())) {
                params.put("topicId", post.getTopic());
            }

            params.put("content", post.getContent());

            Logger.e("发表帖子", post.getType());

            // Only the number of pictures is taken from the post. Their contents are read from
            // files already saved in the app's temp folder.
            if (post.getPictures() != null && post.getPictures().size() > 0) {
                for (int i = 0; i < post.getPictures().size(); i++) {
                    // The file name comes from the index. Example: two pictures attach
                    // picture_attachment0.png as image0 and picture_attachment1.png as image1, so
                    // those files must be written before this call.
                    String filePath = AppInfo.getAppTempPath() + "picture_attachment" +
                            i + ".png";
                    try {
                        // A missing file is printed and skipped, and the post is still sent with
                        // the remaining pictures.
                        params.put("image" + i, new File(filePath));
                    } catch (FileNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            postRequest("https://www.learning-platform.example/container/app/sns/post", params, listener);
        }
    }


    /**
     * 获取我的动态
     * @param pageIndex 页码
     * @param callBackListener  请求以及数据解析回调
     */
    public void getMyPosts(int pageIndex, SuccessListener callBackListener){
        // Gateway check as in publishPost. The gateway branch uses UserManager's token.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getMyPosts(UserManager.getInstance().getToken(),pageIndex, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            // Only the page number is sent on the direct path, with no token parameter.
            requestParams.put("pageIndex", pageIndex);
            getRequest("https://www.learning-platform.example/container/app/sns/getMyPosts", requestParams, callBackListener);
        }
    }

    public void getMyFavorites(String token, int pageIndex, SuccessListener callBackListener) {
        // Gateway check. Here too the gateway branch ignores the token argument.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getMyFavorites(UserManager.getInstance().getToken(),pageIndex, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            // The direct path sends the caller's token together with the page.
            requestParams.put("token", token);
            requestParams.put("pageIndex", pageIndex);
            getRequest("https://www.learning-platform.example/container/app/sns/getMyFavorites", requestParams, callBackListener);
        }
    }

    public void getMyMsg(String token, SuccessListener callBackListener) {
        // Unlike the other gateway calls, this one passes the caller's token through to the study
        // manager.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getMyMsg(token, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("token", token);
            getRequest("https://www.learning-platform.example/container/app/sns/getMyMsg", requestParams, callBackListener);
        }
    }

    public void getTicketsCount(Context context, SuccessListener callBackListener){
        // Post with no parameters, tied to the caller's context.
        postRequest(context, "https://www.learning-platform.example/container/app/common/user/getTicketsCount", (RequestParams) null, callBackListener);
    }

    public void getVouchers(Context context, SuccessListener callBackListener){
        // Same as getTicketsCount with another address. getVoucherList(Context, ...) reaches this
        // method.
        postRequest(context, "https://www.learning-platform.example/container/app/common/user/getVouchers", (RequestParams) null, callBackListener);
    }


    /**
     * 获取用户经验值
     * @param context
     * @param callBackListener
     */
    public void getExperiences(Context context, SuccessListener callBackListener){
        // Post with no parameters. getTrialCourseList sends a GET with paging to the same address.
        postRequest(context, "https://www.learning-platform.example/container/app/common/user/getExperiences", (RequestParams) null, callBackListener);
    }

    public void getPersonalInfo(Context context, String userId, SuccessListener callBackListener) {
        // The current UserManager token is sent next to userId, so callers do not pass it.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("token", UserManager.getInstance().getToken());
        getRequest(context, "https://www.learning-platform.example/container/app/sns/personal/info?", requestParams, callBackListener);
    }

    /**
     * Fetches a user's recent posts. pullType and notifyId are cursors, left out when empty, and
     * -1 means no count.
     */
    public void getRecentTrends(Context context, String userId, String pullType, String notifyId, int count, SuccessListener callBackListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("token", UserManager.getInstance().getToken());

        if (!TextUtils.isEmpty(pullType)) {
            requestParams.put("pullType", pullType);
        }
        if (!TextUtils.isEmpty(notifyId)) {
            requestParams.put("notifyId", notifyId);
        }
        // -1 is the no-count value. Example: count 20 sends count=20, while -1 sends no count.
        if (count != -1) {
            requestParams.put("count", "" + count);
        }

        getRequest(context, "https://www.learning-platform.example/container/app/sns/personal/recentTrends?", requestParams, callBackListener);
    }

    public void getBoards(Context context, SuccessListener callBackListener) {
        RequestParams requestParams = new RequestParams();
        getRequest(context, "https://www.learning-platform.example/container/app/sns/getBoards?", requestParams, callBackListener);
    }

    public void getPosts(Context context, String boardId, String tag, String pullType, String notifyId, int count, SuccessListener callBackListener) {
        // Gateway check before fetching a board's posts.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getPosts(UserManager.getInstance().getToken(),boardId,tag, pullType, notifyId, count, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("boardId", boardId);
            requestParams.put("token", UserManager.getInstance().getToken());

            // On the direct path each optional value is left out when empty, and count when it is
            // -1.
            if (!TextUtils.isEmpty(pullType)) {
                requestParams.put("pullType", pullType);
            }
            if (!TextUtils.isEmpty(tag)) {
                requestParams.put("tag", tag);
            }
            if (!TextUtils.isEmpty(notifyId)) {
                requestParams.put("notifyId", notifyId);
            }
            if (count != -1) {
                requestParams.put("count", "" + count);
            }
            getRequest(context, "https://www.learning-platform.example/container/app/sns/getPosts?", requestParams, callBackListener);
        }
    }

    /**
     * Same as getPosts plus topicId, with the same address on the direct path.
     */
    public void getPostsByTopic(Context context, String boardId, String topicId, String tag, String pullType, String notifyId, int count, SuccessListener callBackListener) {
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getPostsByTopic(UserManager.getInstance().getToken(),boardId,topicId, tag, pullType, notifyId, count, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("boardId", boardId);
            requestParams.put("topicId", topicId);
            requestParams.put("token", UserManager.getInstance().getToken());
            // These checks test only for null, so an empty string is still sent, unlike getPosts,
            // which uses isEmpty.
            if (pullType != null) {
                requestParams.put("pullType", pullType);
            }
            if (notifyId != null) {
                requestParams.put("notifyId", notifyId);
            }
            if (count != -1) {
                requestParams.put("count", "" + count);
            }
            getRequest(context, "https://www.learning-platform.example/container/app/sns/getPosts?", requestParams, callBackListener);
        }


    }

    public void getPostInfo(String notifyId, SuccessListener callBackListener) {
        // Gateway check. The direct path sends only notifyId, with no context.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getPostInfo(UserManager.getInstance().getToken(), notifyId, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("notifyId", notifyId);
            getRequest("https://www.learning-platform.example/container/app/sns/getPostInfo?", requestParams, callBackListener);
        }
    }

    public void getHotThreads( String pullType, String notifyId, int count, SuccessListener callBackListener) {
        // Both paths use the tag "hotThread", so cancelRequest("hotThread", ...) can stop the
        // direct request.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getHotThreads(UserManager.getInstance().getToken(),pullType, notifyId, count, callBackListener, "hotThread");
        } else {
            RequestParams requestParams = new RequestParams();

            // Null checks only: empty strings are sent. count -1 is left out.
            if (pullType != null) {
                requestParams.put("pullType", pullType);
            }
            if (notifyId != null) {
                requestParams.put("notifyId", notifyId);
            }
            if (count != -1) {
                requestParams.put("count", "" + count);
            }

            // Sent to the home recommendation address with the "hotThread" tag.
            getRequest("https://www.learning-platform.example/container/app/sns/getHomeRCMD?", requestParams, callBackListener).setTag("hotThread");
        }
    }

    public void getMyMsgCount(SuccessListener callBackListener) {
        // Gateway check. The direct request sends empty params.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getMyMsgCount(UserManager.getInstance().getToken(),  callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            getRequest("https://www.learning-platform.example/container/app/sns/getMyMsgCount?", requestParams, callBackListener);
        }
    }

    public void likePost(Context context, String notifyId, boolean like, SuccessListener callBackListener) {
        // Gateway check. On the direct path the boolean is turned into text by concatenation.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().likePost(UserManager.getInstance().getToken(),notifyId, like, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("notifyId", notifyId);
            // like goes out as "true" or "false".
            requestParams.put("like", "" + like);
            getRequest(context, "https://www.learning-platform.example/container/app/sns/like?", requestParams, callBackListener);
        }
    }

    /**
     * 获取app配置
     * @param callBackListener
     */
    public void getAppConfig(SuccessListener callBackListener){
        // GET with no parameters and no context.
        getRequest("https://www.learning-platform.example/container/app/getAppConfig", callBackListener);
    }

    /**
     * 举报
     *
     * @param notifyId
     * @param report
     * @param reportReason
     * @param callBackListener
     */
    public void reportPost(String notifyId, boolean report, String reportReason, SuccessListener callBackListener) {
        // Gateway check. The direct path sends report as "true" or "false".
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().reportPost(UserManager.getInstance().getToken(), notifyId, report, reportReason, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("notifyId", notifyId);
            requestParams.put("report", "" + report);
            // The reason is sent as content, and only when it is not empty.
            if (!TextUtils.isEmpty(reportReason)) {
                requestParams.put("content", reportReason);
            }
            getRequest("https://www.learning-platform.example/container/app/sns/report?", requestParams, callBackListener);
        }
    }

    /**
     * 收藏
     *
     * @param notifyId
     * @param favorite
     * @param callBackListener
     */

    public void favoritePost(Context context, String notifyId, boolean favorite, SuccessListener
            callBackListener) {
        // The gateway branch converts notifyId with Long.valueOf, which throws
        // NumberFormatException for null or non-numeric text. With the gateway on, ids must be
        // decimal digits. The direct path sends the string as is.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().favoritePost(UserManager.getInstance().getToken(),Long.valueOf(notifyId), favorite, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("notifyId", notifyId);
            requestParams.put("favorite", "" + favorite);
            getRequest(context, "https://www.learning-platform.example/container/app/sns/favorite?", requestParams, callBackListener);
        }

    }


    public void removePost(String notifyId, SuccessListener callBackListener){
        // Gateway check. Long.valueOf applies to notifyId on the gateway branch, as in
        // favoritePost.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().removePost(UserManager.getInstance().getToken(),Long.valueOf(notifyId), callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("notifyId", notifyId);
            getRequest("https://www.learning-platform.example/container/app/sns/removePost?",requestParams, callBackListener );
        }
    }

    /**
     * Replies to a post. Each value is optional on the direct path and left out when empty.
     */
    public void replyPost(String rootId, String notifyId, String content, SuccessListener callBackListener) {
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().replyPost(UserManager.getInstance().getToken(),rootId, notifyId, content, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            // rootId and notifyId are both optional. Which one is sent decides what the reply
            // attaches to on the server.
            if (!TextUtils.isEmpty(rootId)) {
                requestParams.put("rootId", rootId);
            }
            if (!TextUtils.isEmpty(notifyId)) {
                requestParams.put("notifyId", notifyId);
            }
            if (!TextUtils.isEmpty(content)) {
                requestParams.put("content", content);
            }

            getRequest("https://www.learning-platform.example/container/app/sns/replyPost?", requestParams, callBackListener);
        }
    }

    public void getReplies(Context context, String boardId, String notifyId, String pullType, String replyId, int count, SuccessListener
            callBackListener) {
        // The gateway call receives replyId before pullType, the reverse of this method's order,
        // so both ends must be edited together.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getReplies(UserManager.getInstance().getToken(), boardId, notifyId, replyId, pullType, count, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            if (!TextUtils.isEmpty(boardId)) {
                requestParams.put("boardId", boardId);
            }
            if (!TextUtils.isEmpty(notifyId)) {
                requestParams.put("notifyId", notifyId);
            }

            if (!TextUtils.isEmpty(pullType)) {
                requestParams.put("pullType", pullType);
            }

            if (!TextUtils.isEmpty(replyId)) {
                requestParams.put("replyId", replyId);
            }

            // count is always sent on this path, even -1, unlike getPosts and getRecentTrends,
            // which leave -1 out.
            requestParams.put("count", "" + count);

            getRequest(context, "https://www.learning-platform.example/container/app/sns/getReplies?", requestParams, callBackListener);
        }
    }


    public void getPostDetail(Context context, String notifyId, SuccessListener callBackListener){
        // Gateway check. notifyId is sent only when it is not empty.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getPostDetail(UserManager.getInstance().getToken(), notifyId, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            if (!TextUtils.isEmpty(notifyId)) {
                requestParams.put("notifyId", notifyId);
            }

            getRequest(context, "https://www.learning-platform.example/container/app/sns/getPostDetail?", requestParams, callBackListener);
        }
    }

    public void viewPost(String notifyId, SuccessListener callBackListener){
        // Gateway check. The direct path has no context, so no screen can cancel it.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().viewPost(UserManager.getInstance().getToken(), notifyId, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            if (!TextUtils.isEmpty(notifyId)) {
                requestParams.put("notifyId", notifyId);
            }

            getRequest("https://www.learning-platform.example/container/app/sns/viewPost?", requestParams, callBackListener);
        }

    }

    public void sharePost(Context context, String notifyId, SuccessListener callBackListener){
        // The only gateway call here that passes the caller's context to the study manager instead
        // of null.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().sharePost(UserManager.getInstance().getToken(), notifyId, callBackListener, context);
        } else {
            RequestParams requestParams = new RequestParams();
            if (!TextUtils.isEmpty( notifyId)) {
                requestParams.put("notifyId", notifyId);
            }

            getRequest(context , "https://www.learning-platform.example/container/app/sns/sharePost?", requestParams, callBackListener);
        }

    }

    /**
     * Always sends directly: it has no gateway branch, unlike the community calls around it.
     */
    public void getBoardInfo( String id, SuccessListener callBackListener){
        PrefsStore.getInt("key_user_api_gateway", 0);
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(id)) {
            requestParams.put("id", id);
        }

        getRequest("https://www.learning-platform.example/container/app/sns/getBoardInfo?", requestParams, callBackListener);

    }

    /**
     * 获取相关动态
     * @param postId
     * @param callBackListener
     */
    public void getRelatedPosts(String postId, SuccessListener callBackListener){
        PrefsStore.getInt("key_user_api_gateway", 0);
        // Always a direct request.
        RequestParams requestParams = new RequestParams();
        // postId goes out under the name notifyId.
        requestParams.put("notifyId", postId);
        getRequest("https://www.learning-platform.example/container/app/sns/getRelatedPostsNew", requestParams, callBackListener);

    }


    public void getUserScore(Context context, SuccessListener callBackListener) {
        // Gateway check. The direct path is a post with no parameters.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getUserScore(UserManager.getInstance().getToken(), callBackListener, null);
        } else {
            postRequest(context, "https://www.learning-platform.example/container/app/sns/getUserScore", (RequestParams) null, callBackListener);
        }
    }

    public void getBlackboardPosts(String id, SuccessListener callBackListener) {
        // Gateway check. id is sent under the name boardId.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().getBlackboardPosts(UserManager.getInstance().getToken(), id, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("boardId", id);
            getRequest("https://www.learning-platform.example/container/app/sns/getBlackboardPosts?", requestParams, callBackListener);
        }
    }

    public void sendFlower(String userId, String notifyId, SuccessListener callBackListener) {
        // Gateway check. notifyId is optional, and userId is always sent.
        if (
                PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            //动态api网关
            AppEngine.getInstance().getStudyManager().sendFlower(UserManager.getInstance().getToken(), userId, notifyId, callBackListener, null);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("userId", userId);
            if (!TextUtils.isEmpty(notifyId)) {
                requestParams.put("notifyId", notifyId);
            }

            getRequest("https://www.learning-platform.example/container/app/sns/personal/sendFlower?", requestParams, callBackListener);
        }
    }

    public void getPopups(SuccessListener handler) {
        RequestParams params = new RequestParams();
        // The popup tag is fixed.
        params.put("tag", "STU_APP_DEFAULT");
        getRequest("https://www.learning-platform.example/container/app/common/getPopupsList", params, handler);
    }

    public void getNewMessage(Context context, SuccessListener handler) {
        // GET with no parameters, tied to the context.
        getRequest(context , "https://www.learning-platform.example/container/app/common/getMyHasNewMessage", (RequestParams) null, handler);
    }

    public void getNoticeMessageAll(Context context, SuccessListener handler) {
        // GET with no parameters, tied to the context.
        getRequest(context , "https://www.learning-platform.example/container/app/common/getMyNoticeMessageAll", (RequestParams) null, handler);
    }

    public void getActivityMessages(Context context, String pullType, int id,SuccessListener handler) {
        RequestParams params = new RequestParams();
        // id is put as an int. pullType is put even when null.
        params.put("id", id);
        params.put("pullType", pullType);
        getRequest(context , "https://www.learning-platform.example/container/app/common/getMyActivityMessagePager", params, handler);
    }

    public void validateRegex(Context context, String loginName, SuccessListener handler) {
        // Asks the server about the login name. queryPasswordPolicy reaches this method.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        getRequest(context , "https://www.learning-platform.example/container/app/validateRegx?", params, handler);
    }

    public void getPhaseGrade(Context context, SuccessListener successListener) {
        // No parameters. getGradeList reaches this method.
        getRequest(context , "https://www.learning-platform.example/container/app/common/person/getPhaseGrade", (RequestParams)null, successListener);
    }

    public void addOrUpdatePhaseGrade(Context context, String gradeCode, String gradeName, SuccessListener successListener) {
        // Sends both the code and the name of the grade.
        RequestParams params = new RequestParams();
        params.put("gradeCode", gradeCode);
        params.put("gradeName", gradeName);
        getRequest(context , "https://www.learning-platform.example/container/app/common/person/addOrUpdatePhaseGrade", params, successListener);
    }

    public void updateNickName(Context context, String nickName, SuccessListener successListener) {
        // Sends the new nickname. canModifyNickName asks beforehand whether a change is allowed.
        RequestParams params = new RequestParams();
        params.put("nickName", nickName);
        getRequest(context , "https://www.learning-platform.example/container/app/common/person/updateNickName", params, successListener);
    }

    public void getProvinces(Context context, SuccessListener successListener){
        // Posts an empty RequestParams, so no cast is needed to choose the overload.
        postRequest(context, "https://www.learning-platform.example/apppocket/course/user/getProvinces", new RequestParams(), successListener);
    }

    /** The provinces (see getProvinces). */
    public void requestProvinces(Context context, SuccessListener successListener) {
        // Forwards unchanged.
        getProvinces(context, successListener);
    }

    /** The areas of a province or city (see getAreas). */
    public void requestAreas(Context context, String areaCode, SuccessListener successListener) {
        // Forwards unchanged.
        getAreas(context, areaCode, successListener);
    }

    public void getAreas(Context context, String areaCode, SuccessListener successListener){
        // The area code selects the level: the areas under that code are returned.
        RequestParams params = new RequestParams();
        params.add("areaCode", areaCode);
        postRequest(context, "https://www.learning-platform.example/apppocket/course/user/getAreas", params, successListener);
    }

    public void addOrUpdateUserArea(Context context, String areaId, SuccessListener successListener){
        // Saves the user's area by id.
        RequestParams params = new RequestParams();
        params.add("areaId", areaId);
        postRequest(context, "https://www.learning-platform.example/container/app/common/person/addOrUpdateUserArea", params, successListener);
    }

    public void getUserRoleTag(Context context, SuccessListener successListener){
        // Post with no parameters.
        postRequest(context, "https://www.learning-platform.example/container/app/common/person/getUserRoleTag", (RequestParams)null, successListener);
    }

    public void updateUserRoleTag(Context context, String roleTag, SuccessListener successListener){
        // Sends the new role tag.
        RequestParams params = new RequestParams();
        params.add("roleTag", roleTag);
        postRequest(context, "https://www.learning-platform.example/container/app/common/person/updateUserRoleTag", params, successListener);
    }

    public void canModifyNickName(Context context, SuccessListener successListener){
        // Post with no parameters.
        postRequest(context, "https://www.learning-platform.example/container/app/common/person/isCanModifyNickName", (RequestParams) null, successListener);
    }

    public void getCourseRemind(Context context, SuccessListener successListener){
        // Post with no parameters.
        postRequest(context, "https://www.learning-platform.example/apppocket/course/user/getRemindOfAttendCourse", (RequestParams)null, successListener);
    }

    public void getMyHasNewPost(Context context, SuccessListener successListener){
        // Post with no parameters.
        postRequest(context, "https://www.learning-platform.example/container/app/sns/getMyHasNewPost", (RequestParams)null, successListener);
    }

    public void getUpdateType(Context context, SuccessListener successListener){
        // Asks whether an update is needed. Application and channel are fixed values, and the
        // version is sent without its dots.
        RequestParams params = new RequestParams();
        params.add("application", "zxw");
        params.add("channelNo", AppInfo.CHANNEL_NO);
        // Dots are removed from the version name. Example: "5.2.1" is sent as "521".
        params.add("versionCode", AppInfo.APP_VERSION_NAME.replace(".", ""));
        postRequest(context, "https://www.learning-platform.example/container/app/getUpdateType", false, params, successListener);
    }

    /**
     * 获取图片验证码
     * @param context
     * @param SuccessListener
     */
    /** The registration picture code (see getImageCode). */
    public void getPicCode(Context context, SuccessListener listener) {
        // Forwards unchanged.
        getImageCode(context, listener);
    }

    /** The registration text message code (see getSmsCode). */
    public void requestRegisterSmsCode(Context context, String sid, String mobile, String passwd, String checkCode,
                                       SuccessListener listener) {
        // Forwards all four values unchanged.
        getSmsCode(context, sid, mobile, passwd, checkCode, listener);
    }

    public void getImageCode(Context context, SuccessListener SuccessListener){
        // Post with null params, with the same false flag as the other registration calls.
        postRequest(context, "https://www.learning-platform.example/container/app/reg/getImageCode", false, null, SuccessListener);
    }

    /**
     * 获取短信验证码
     * @param context
     * @param sid 唯一标识
     * @param mobile 手机号码
     * @param passwd 密码
     * @param checkCode 图片验证码
     * @param SuccessListener
     */
    public void getSmsCode(Context context, String sid, String mobile, String passwd, String checkCode, SuccessListener SuccessListener){
        // Registration step two: asks for a text-message code, after the picture code.
        RequestParams params = new RequestParams();
        params.add("sid", sid);
        params.add("mobile", mobile);
        // The password is encrypted here, before the text-message step, as well as again in
        // register.
        params.add("passwd", PackageUtils.jniEncryptPwd(passwd));
        params.add("checkCode", checkCode);
        postRequest(context, "https://www.learning-platform.example/container/app/reg/getSmsCode", false, params, SuccessListener);
    }

    /**
     * 通过密码注册
     * @param context
     * @param sid 唯一标识
     * @param role 角色
     * @param passwd 密码
     * @param smsCode 短信验证码
     * @param SuccessListener
     */
    public void register(Context context,  String sid, String role, String passwd, String smsCode, SuccessListener SuccessListener){
        // Final registration step: sends the sid from the earlier steps, the role, the
        // text-message code and the encrypted password.
        RequestParams params = new RequestParams();
        params.add("sid", sid);
        params.add("role", role);
        params.add("smsCode", smsCode);
        params.add("passwd", PackageUtils.jniEncryptPwd(passwd));
        postRequest(context, "https://www.learning-platform.example/container/app/reg/register", false, params, SuccessListener);
    }

    /**
     * 验证激活码
     *
     * @param cdkey
     * @param secret
     * @param callBackListener
     */
    public void consumeVoucherCdkey(Context context, String cdkey, String secret, SuccessListener callBackListener) {
        // Sends the key and secret of the activation code as given, with no encryption.
        RequestParams requestParam = new RequestParams();
        requestParam.add("cdkey", cdkey);
        requestParam.add("secret", secret);
        postRequest(context, "https://www.learning-platform.example/container/app/common/user/consumeVoucherCDkey", requestParam, callBackListener);
    }

    /**
     * 添加绑定用户
     */
    public void addBindUsers(Context context, String loginName, String password, String userName, SuccessListener SuccessListener){
        // Adds a bound user. Only the password is encrypted.
        RequestParams params = new RequestParams();
        params.add("loginName", loginName);
        // jniEncryptPwd is applied here but not in bindParent.
        params.add("password", PackageUtils.jniEncryptPwd(password));
        params.add("userName", userName);
        postRequest(context, "https://www.learning-platform.example/container/app/center/addBindUsers", params, SuccessListener);

    }

    /**
     * 获取绑定用户列表
     *
     * @param context
     * @param SuccessListener
     */
    public void getBindUsers(Context context, SuccessListener SuccessListener){
        // Post with no parameters.
        postRequest(context, "https://www.learning-platform.example/container/app/center/getBindUsers", (RequestParams)null, SuccessListener);
    }

    /**
     * 切换当前用户
     *
     * @param context
     * @param SuccessListener
     */
    public void changeCurrentUser(Context context, String userId, SuccessListener SuccessListener){
        RequestParams params = new RequestParams();
        // Switches the current account to userId.
        params.add("userId", userId);
        postRequest(context, "https://www.learning-platform.example/container/app/center/changeCurrentUser", params, SuccessListener);
    }

    /**
     * 解绑用户
     *
     * @param context
     * @param SuccessListener
     */
    public void unbindUsers(Context context, String userId, SuccessListener SuccessListener){
        RequestParams params = new RequestParams();
        // Unbinds userId.
        params.add("userId", userId);
        postRequest(context, "https://www.learning-platform.example/container/app/center/unbindUsers", params, SuccessListener);
    }

    /**
     * 获取最新消息
     *
     * @param context
     * @param SuccessListener
     */
    public void getMyHasNewMessages(Context context, SuccessListener SuccessListener){
        // Post with no parameters.
        postRequest(context, "https://www.learning-platform.example/container/app/common/getMyHasNewMessages", (RequestParams) null, SuccessListener);
    }

    /**
     * 获取模块列表
     *
     * @param context
     * @param SuccessListener
     */
    public void getModuleList(Context context, String tag, SuccessListener SuccessListener){
        // Fetches the modules for a tag, with the app's channel number.
        RequestParams params = new RequestParams();
        params.add("tag", tag);
        // The key is spelled channlNo, as in getNewMenuList, while getUpdateType sends the same
        // value as channelNo.
        params.add("channlNo", AppInfo.CHANNEL_NO);
        postRequest(context, "https://www.learning-platform.example/container/app/common/getModuleList", params, SuccessListener);
    }

    /**
     * 获取体验券列表
     *
     * @param context
     * @param SuccessListener
     */
    public void getVouchersByType(Context context, int type, int pageIndex, int pageSize, SuccessListener SuccessListener){
        RequestParams params = new RequestParams();
        // All three ints are put directly, and the library turns them into text.
        params.put("type", type);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        getRequest(context, "https://www.learning-platform.example/container/app/common/user/getVouchersByType", params, SuccessListener);
    }

    /**
     * 获取侧滑列表头信息
     * @param context
     * @param SuccessListener
     */
    public void getNewMenuList(Context context, String tags, SuccessListener SuccessListener) {
        // Fetches the side menu headers and tags the request with tags, so cancelRequest(tags,
        // ...) can cancel it.
        RequestParams params = new RequestParams();
        params.put("channlNo", AppInfo.CHANNEL_NO);
        params.put("tags", tags);
        // The account type comes from UserManager at call time, so a later account switch needs a
        // new request.
        params.put("loginType", UserManager.getInstance().getAccountType());
        // The handle is tagged with the same tags string that was sent as a parameter.
        getRequest(context, "https://www.learning-platform.example/container/app/common/getNewMenuList", params,
                        SuccessListener).setTag(tags);
    }

    /**
     * 获取收货地址列表
     * @param context
     * @param SuccessListener
     */
    public void getAddressList(Context context, SuccessListener SuccessListener){
        // GET with no parameters.
        getRequest(context, "https://www.learning-platform.example/container/app/address/list", (RequestParams)null, SuccessListener);
    }

    /**
     * 获取订单列表
     * @param context 上下文
     * @param pageNum 页码
     * @param pageSize 页码大小
     * @param status 订单状态
     */
    public void getOrders(Context context, int pageNum, int pageSize, int status, SuccessListener SuccessListener){
        // Paging and status are put as ints. The server's page parameter is named pageNum here,
        // not pageIndex.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("status", status);
        getRequest(context, "https://www.learning-platform.example/container/app/order/getOrders", params, SuccessListener);
    }

    /**
     * 删除订单
     * @param context 上下文
     * @param orderId 订单ID
     * @param SuccessListener 网络回调
     */
    public void deleteOrder(Context context, String orderId, SuccessListener SuccessListener){
        // Deletes the order with that id.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        getRequest(context, "https://www.learning-platform.example/container/app/order/deleteOrder", params, SuccessListener);
    }

    /**
     * 获取订单详情
     * @param context 上下文
     * @param orderId 订单id
     * @param SuccessListener 网络回调
     */
    public void getOrderInfo(Context context, String orderId, SuccessListener SuccessListener){
        // Fetches one order's details.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        getRequest(context, "https://www.learning-platform.example/container/app/order/getOrderInfo", params, SuccessListener);
    }

    /**
     * 商城登录
     * @param context 上下文
     * @param SuccessListener 网络回调
     */
    public void mallLogin(Context context, SuccessListener SuccessListener){
        // GET with no parameters.
        getRequest(context, "https://www.learning-platform.example/container/app/mall/login", (RequestParams) null, SuccessListener);
    }

    /**
     * 验证短信码
     * @param context 上下文
     * @param SuccessListener 网络回调
     */
    public void checkSms(Context context, String mobile, String code, SuccessListener SuccessListener){
        // Checks a text-message code against the mobile number.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        getRequest(context, "https://www.learning-platform.example/container/app/common/user/checkSMS4Mobile", params, SuccessListener);
    }

    /**
     * 获取订单物流信息
     * @param context 上下文
     * @param shippingBrandCode 物流公司
     * @param shippingNum 运单号
     */
    public void getLogisticsDetail(Context context, String shippingBrandCode, String shippingNum, SuccessListener SuccessListener){
        // Sends the shipping company code and waybill number.
        RequestParams params = new RequestParams();
        params.put("shippingBrandCode", shippingBrandCode);
        params.put("shippingNum", shippingNum);
        getRequest(context, "https://www.learning-platform.example/apppocket/course/user/getLogisticsDetail", params, SuccessListener);
    }

    /**
     * 获取app下载链接
     * @param context 上下文
     * @param SuccessListener
     */
    public void getAppDownloadUrl(Context context, SuccessListener SuccessListener){
        // GET with no parameters.
        getRequest(context, "https://www.learning-platform.example/container/app/appDownloadUrl", (RequestParams)null, SuccessListener);
    }

    /**
     * 获取院校列表
     *
     * @param areaId   地区id
     * @param callBackListener
     */
    public void getSchools(Context context, String areaId, String phaseCode, SuccessListener callBackListener){
        // Lists the schools of an area for a school phase.
        RequestParams params = new RequestParams();
        params.put("areaId", areaId);
        params.put("phaseCode", phaseCode);
        getRequest(context, "https://www.learning-platform.example/container/app/par/getSchools", params, callBackListener);
    }

    /**
     * 获取班级年级
     * @param schoolId
     * @param callBackListener
     */
    public void getGradesAndClazzs(Context context, String schoolId, String phaseCode, String eduCode, SuccessListener callBackListener){
        // Lists the grades and classes of a school.
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("phaseCode", phaseCode);
        params.put("eduCode", eduCode);
        getRequest(context, "https://www.learning-platform.example/container/app/par/getGradesAndClazzs", params, callBackListener);
    }

    /**
     * 发送验证码
     * @param mobile  手机号
     * @param callBackListener
     */
    public void sendSms4Mobile(Context context, String mobile, SuccessListener callBackListener){
        // The mobile number is joined raw into the query string rather than added to params.
        getRequest(context, "https://www.learning-platform.example/container/app/common/user/sendSMS4Mobile?mobile=" + mobile, (RequestParams)null, callBackListener);
    }

    /**
     * 获取学生列表
     * @param mobile  手机号
     * @param smsCode 验证码
     * @param schoolId 学校id
     * @param clazzId 班级id
     * @param studentName 学生姓名
     * @param callBackListener
     */
    public void getStudentAccounts(Context context, String mobile, String smsCode, String
            schoolId, String clazzId, String studentName, SuccessListener callBackListener){
        // Quick-bind step one: finds the student accounts matching the text-message code, school,
        // class and name.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("schoolId", schoolId);
        params.put("clazzId", clazzId);
        params.put("studentName", studentName);
        postRequest(context, "https://www.learning-platform.example/container/app/par/getStudentAccounts", params, callBackListener);
    }

    /**
     * 快速绑定
     * @param schoolId
     * @param clazzId
     * @param studentName
     * @param studentAccount
     * @param callBackListener
     */
    public void quickBind(Context context, String schoolId , String clazzId , String
            studentName, String studentAccount, SuccessListener callBackListener){
        // Quick-bind step two: binds the chosen student account.
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("clazzId", clazzId);
        params.put("studentName", studentName);
        params.put("studentAccount", studentAccount);
        postRequest(context, "https://www.learning-platform.example/container/app/par/quickBind", params, callBackListener);
    }

    /**
     * 获取每日绑定次数
     * @param callBackListener
     */
    public void getDailyQuickBindTimes(Context context, SuccessListener callBackListener){
        // GET with no parameters.
        getRequest(context, "https://www.learning-platform.example/container/app/par/getDailyQuickBindTimes", (RequestParams)null, callBackListener);
    }

    /**
     * 获取快速绑定资源
     * @param callBackListener
     */
    public void getQuickBindResource(Context context, SuccessListener callBackListener){
        // The position code is fixed.
        RequestParams params = new RequestParams();
        params.put("positionCode", "PAR_APP_BIND");
        getRequest(context, "https://www.learning-platform.example/container/app/par/getQuickBindResourse", params, callBackListener);
    }

    //获取微信参数
    public void getWechatParams(Context context, SuccessListener SuccessListener){
        // GET with no parameters.
        getRequest(context , "https://www.learning-platform.example/container/wechat/getWechatParams", (RequestParams)null, SuccessListener);
    }

    //推送微信消息
    public void pushWechatMessage(Context context, SubscribeMessage.Resp resp,
                                 SuccessListener SuccessListener){
        // Only the openId and templateID fields of the subscribe response are sent.
        RequestParams params = new RequestParams();
        params.put("openId",resp.openId);
        params.put("templateId", resp.templateID);


        getRequest(context, "https://www.learning-platform.example/container/wechat/pushMessage", params, SuccessListener);
    }

    public void getAppConfigByCode(Context context,String code, SuccessListener SuccessListener){
        RequestParams params = new RequestParams();
        params.put("code",code);
        // Passes false to the getRequest overload that takes a flag, the same form
        // requestAdvertisements uses for attachToken.
        getRequest(context , "https://www.learning-platform.example/container/app/getAppConfigByCode", false, params,SuccessListener);
    }

    // ---------------------------------------------------------------------------------------
    // The names the screens call. Most are the requests above under the names of the screens'
    // version; the rest are requests that only these screens make.
    // ---------------------------------------------------------------------------------------

    private static final String HOST = "https://www.learning-platform.example";

    /** Whether a community list is loading, and its page; kept for the list screens. */
    private boolean listLoading;
    /**
     * Set only together with listLoading, through setListState.
     */
    private int listPage;
    /** The same for the home page. */
    private boolean homeLoading;
    /**
     * Set only together with homeLoading, through updateHomeState.
     */
    private int homePage;

    /**
     * Writes both values in one call, so loading flag and page are always set as a pair.
     */
    public void setListState(boolean loading, int page) {
        this.listLoading = loading;
        this.listPage = page;
    }

    /**
     * The home page's version of setListState.
     */
    public void updateHomeState(boolean loading, int page) {
        this.homeLoading = loading;
        this.homePage = page;
    }

    /** Cancels all requests in flight; reason 1 is a timeout, 2 a cancel by the user. */
    public void cancelRequest(int reason) {
        // Cancels everything in flight regardless of screen or tag.
        cancelAll(reason);
    }

    /** Cancels the requests started with this context (their tag is its hash code). */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning,
                               com.iflytek.elpmobile.framework.network.CancelReason reason) {
        // A null context is ignored rather than cancelling everything. Requests sent with a null
        // context carry no such tag, so they are not reached here.
        if (context != null) {
            cancelByTag(String.valueOf(context.hashCode()), mayInterruptIfRunning, reason);
        }
    }

    /**
     * Same as cancelRequests, for callers that use the singular name.
     */
    public void cancelRequest(Context context, boolean mayInterruptIfRunning,
                              com.iflytek.elpmobile.framework.network.CancelReason reason) {
        cancelRequests(context, mayInterruptIfRunning, reason);
    }

    /**
     * Cancels by a text tag. The tags set by getMenuList, getNewMenuList and getHotThreads
     * ("hotThread") are the ones this can reach.
     */
    public void cancelRequest(String tag, boolean mayInterruptIfRunning,
                              com.iflytek.elpmobile.framework.network.CancelReason reason) {
        cancelByTag(tag, mayInterruptIfRunning, reason);
    }

    /** Adapts the older framework.network.SuccessListener to the network callbacks. */
    private static SuccessListener adapt(final com.iflytek.elpmobile.framework.network.SuccessListener listener) {
        // Wraps the listener so both callbacks are forwarded unchanged. A null listener fails only
        // when a callback arrives.
        return new SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onFailed(errorCode, message);
            }
        };
    }

    // sign-in, accounts, password

    public void loginByChangYan(String loginName, String password, boolean isParent, SuccessListener handler) {
        // Forwards to the context-free login, so key_StudentLoginUrl is not recorded.
        login(loginName, password, isParent, handler);
    }

    public void switchAccount(Context context, String loginName, String password, boolean isParent, SuccessListener handler) {
        // Forwards to loginWithContext, which records key_StudentLoginUrl and ties the request to
        // the screen.
        loginWithContext(context, loginName, password, isParent, handler);
    }

    public void verifyZhixueAccount(String loginName, String password, NetworkListener handler) {
        // Checks the account by name and password without signing in.
        getThirdUserInfo(loginName, password, handler);
    }

    public void bindOtherAccount(OtherLoginInfo thirdLogin, NetworkListener handler) {
        // Forwards to the bind-and-login request.
        loginWithBind(thirdLogin, handler);
    }

    public void loginWithOtherAccount(OtherLoginInfo thirdLogin, NetworkListener handler) {
        // Forwards to the create-and-login request.
        loginWithCreate(thirdLogin, handler);
    }

    public void requestVerifyCode(String userId, NetworkListener handler) {
        // Forwards to the text-message request by user id.
        sendSms(userId, handler);
    }

    public void bindOtherAccount(Context context, OtherLoginInfo thirdLogin, SuccessListener handler) {
        // Same name as the one-argument overload above, but this one binds with a context.
        bindThirdAccount(context, thirdLogin, handler);
    }

    public void unbindOtherAccount(Context context, OtherAccount account, SuccessListener handler) {
        // Forwards unchanged.
        unbindThirdAccount(context, account, handler);
    }

    public void getOtherAccounts(Context context, SuccessListener handler) {
        // Same request as requestThirdAccounts.
        getThirdBindList(context, handler);
    }

    public void requestThirdAccounts(Context context, SuccessListener handler) {
        // Same request as getOtherAccounts.
        getThirdBindList(context, handler);
    }

    public void queryPasswordPolicy(Context context, String loginName, SuccessListener handler) {
        // Forwards unchanged.
        validateRegex(context, loginName, handler);
    }

    public void changePassword(Context context, String loginName, String originPwd, String newPwd, SuccessListener handler) {
        // Forwards to modifyPassword, which encrypts the login name and both passwords.
        modifyPassword(context, loginName, originPwd, newPwd, handler);
    }

    public void requestAuthCode(Context context, String veriCodeKey, SuccessListener handler) {
        // Forwards unchanged.
        getAuthcode(context, veriCodeKey, handler);
    }

    public void requestSmsCode(Context context, String mobile, SuccessListener handler) {
        // Three names, all forwarding to sendSms4Mobile: this one, sendSmsCode and sendSMS4Mobile.
        sendSms4Mobile(context, mobile, handler);
    }

    public void sendSmsCode(Context context, String mobile, SuccessListener handler) {
        // Same request as requestSmsCode.
        sendSms4Mobile(context, mobile, handler);
    }

    public void sendSMS4Mobile(Context context, String mobile, SuccessListener handler) {
        // Differs from sendSms4Mobile only in case, so Java treats it as a separate method.
        sendSms4Mobile(context, mobile, handler);
    }

    public void checkSMS4Mobile(Context context, String mobile, String code, SuccessListener handler) {
        // Forwards unchanged.
        checkSms(context, mobile, code, handler);
    }

    public void bindMobile(Context context, String phoneNum, String authCode, SuccessListener handler) {
        // The auth code goes into bindPhone's md5 position.
        bindPhone(context, phoneNum, authCode, handler);
    }

    // parents' children

    public void bindStudentAccount(Context context, String loginName, String password, String userName, SuccessListener handler) {
        // Forwards to addBindUsers, which encrypts the password.
        addBindUsers(context, loginName, password, userName, handler);
    }

    public void switchChildAccount(Context context, String userId, SuccessListener handler) {
        // Forwards unchanged.
        changeCurrentUser(context, userId, handler);
    }

    public void unbindChildAccount(Context context, String userId, SuccessListener handler) {
        // Forwards unchanged.
        unbindUsers(context, userId, handler);
    }

    public void queryBindState(Context context, SuccessListener handler) {
        // Same request as queryShortcutBindChildren: both fetch the fixed PAR_APP_BIND resource.
        getQuickBindResource(context, handler);
    }

    public void queryShortcutBindChildren(Context context, SuccessListener handler) {
        // Same request as queryBindState.
        getQuickBindResource(context, handler);
    }

    public void checkBindChance(Context context, SuccessListener handler) {
        // Same request as checkShortcutBindQuota.
        getDailyQuickBindTimes(context, handler);
    }

    public void checkShortcutBindQuota(Context context, SuccessListener handler) {
        // Same request as checkBindChance.
        getDailyQuickBindTimes(context, handler);
    }

    /** Shortcut bind, step one: the students of the class by that name (see getStudentAccounts). */
    public void bind(Context context, String parentMobile, String smsCode, String schoolId, String clazzId,
                     String studentName, SuccessListener handler) {
        // The parent's mobile is sent as mobile.
        getStudentAccounts(context, parentMobile, smsCode, schoolId, clazzId, studentName, handler);
    }

    /** Shortcut bind, step two: binds the student picked (see quickBind); the answer is the new child. */
    public void bindStudent(Context context, String schoolId, String clazzId, String studentName, String studentAccount,
                            SuccessListener handler) {
        // Forwards unchanged.
        quickBind(context, schoolId, clazzId, studentName, studentAccount, handler);
    }

    // personal information

    public void queryUserProfile(Context context, SuccessListener handler) {
        // Builds the address from HOST rather than writing it out in full.
        getRequest(context, HOST + "/container/app/common/person/getUserInfo", (RequestParams) null, handler);
    }

    public void modifyStudentInfo(Context context, int sex, String birthday, String signature, String changeType,
                                  SuccessListener handler) {
        // Forwards unchanged, including the change-type filter.
        modifyUserInfo(context, sex, birthday, signature, changeType, handler);
    }

    public void uploadAvatar(Context context, String filePath, SuccessListener handler) {
        // Forwards unchanged.
        modifyAvatar(context, filePath, handler);
    }

    public void saveUserArea(Context context, String areaId, SuccessListener handler) {
        // Forwards unchanged.
        addOrUpdateUserArea(context, areaId, handler);
    }

    public void setUserRole(Context context, String roleTag, SuccessListener handler) {
        // Forwards unchanged.
        updateUserRoleTag(context, roleTag, handler);
    }

    public void getGradeList(Context context, SuccessListener handler) {
        // Forwards unchanged.
        getPhaseGrade(context, handler);
    }

    public void getSignInState(Context context, SuccessListener handler) {
        // Forwards unchanged.
        getStatus(context, handler);
    }

    public void signIn(Context context, SuccessListener handler) {
        // Forwards unchanged.
        sign(context, handler);
    }

    public void getMineSectionConfig(Context context, String tags, SuccessListener handler) {
        // Passes tags as the single tag parameter of getModuleList.
        getModuleList(context, tags, handler);
    }

    // home page

    public void requestHomeSections(Context context, String tag, SuccessListener handler) {
        // Same request as getMineSectionConfig and request.
        getModuleList(context, tag, handler);
    }

    public void requestAppMenus(Context context, String tags, SuccessListener handler) {
        // Tags the request with tags, as getNewMenuList does.
        getNewMenuList(context, tags, handler);
    }

    public void requestBannerList(String token, boolean enableDefault, String positionCode, SuccessListener handler) {
        // Forwards unchanged.
        getBannerList(token, enableDefault, positionCode, handler);
    }

    public void requestBannerList(String token, boolean enableDefault, String positionCode,
                                  final com.iflytek.elpmobile.framework.network.NetworkListener handler) {
        // Wraps the framework listener in a NetworkCallbacks listener, so getBannerList can take
        // it where a SuccessListener is expected. All three callbacks are forwarded.
        getBannerList(token, enableDefault, positionCode, new NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                handler.onSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                handler.onFailed(errorCode, message);
            }

            @Override
            public void onTokenAccess(boolean status, String message) {
                // The token callback is forwarded as well, so a token refresh result reaches the
                // framework listener.
                handler.onTokenAccess(status, message);
            }
        });
    }

    public void requestMenus(Context context, String tags, SuccessListener handler) {
        // Same request as requestAppMenus.
        getNewMenuList(context, tags, handler);
    }

    public void requestBanners(String token, String positionCode, SuccessListener handler) {
        // Always asks for default banners: hasDefault is sent as "true".
        getBannerList(token, true, positionCode, handler);
    }

    /** The home page module of the given tag (e.g. the secret paper's). */
    public void request(Context context, String tag, SuccessListener handler) {
        // Forwards to getModuleList.
        getModuleList(context, tag, handler);
    }

    public void requestClassRemind(Context context, SuccessListener handler) {
        // Forwards unchanged.
        getCourseRemind(context, handler);
    }

    public void requestSplashImageUrl(SuccessListener handler) {
        // Forwards unchanged.
        getStartPage(handler);
    }

    public void requestXTNews(Context context, SuccessListener handler) {
        // GET with no parameters, with the address built from HOST.
        getRequest(context, HOST + "/container/app/news/getXTNews", (RequestParams) null, handler);
    }

    public void requestHDNews(Context context, String loadType, int lastId, SuccessListener handler) {
        // lastId is turned into text. loadType is sent as given.
        RequestParams params = new RequestParams();
        params.put("loadType", loadType);
        params.put("lastId", String.valueOf(lastId));
        getRequest(context, HOST + "/container/app/news/getHDNews", params, handler);
    }

    // community

    public void getBoardThreads(Context context, String boardId, String tag, String pullType, String notifyId,
                                int count, SuccessListener handler) {
        // Same request as requestTagThreads.
        getPosts(context, boardId, tag, pullType, notifyId, count, handler);
    }

    public void requestTagThreads(Context context, String boardId, String tag, String pullType, String notifyId,
                                  int count, SuccessListener handler) {
        // Same request as getBoardThreads.
        getPosts(context, boardId, tag, pullType, notifyId, count, handler);
    }

    public void requestTopicThreads(Context context, String boardId, String topicId, String tag, String pullType,
                                    String notifyId, int count, SuccessListener handler) {
        // Forwards to getPostsByTopic, which only drops null cursors.
        getPostsByTopic(context, boardId, topicId, tag, pullType, notifyId, count, handler);
    }

    public void requestUserThreads(Context context, String userId, String pullType, String notifyId, int count,
                                   SuccessListener handler) {
        // Forwards unchanged, with -1 meaning no count.
        getRecentTrends(context, userId, pullType, notifyId, count, handler);
    }

    public void requestPersonalHomepage(Context context, String userId, SuccessListener handler) {
        // Forwards unchanged.
        getPersonalInfo(context, userId, handler);
    }

    public void requestBlackBoardThreads(String boardId, com.iflytek.elpmobile.framework.network.SuccessListener handler) {
        // adapt lets the older listener type be used with getBlackboardPosts.
        getBlackboardPosts(boardId, adapt(handler));
    }

    public void requestTeacherList(Context context, com.iflytek.elpmobile.framework.network.SuccessListener handler) {
        // adapt lets the older listener type be used with getClazzTeachers.
        getClazzTeachers(context, adapt(handler));
    }

    public void getThreadDetail(Context context, String threadId, SuccessListener handler) {
        // Thread ids are post notify ids.
        getPostDetail(context, threadId, handler);
    }

    public void getReplyList(Context context, String boardId, String threadId, String pullType, String replyId,
                             int count, SuccessListener handler) {
        // Same request as fetchReplies.
        getReplies(context, boardId, threadId, pullType, replyId, count, handler);
    }

    public void fetchReplies(Context context, String boardId, String threadId, String pullType, String replyId,
                             int count, SuccessListener handler) {
        // Same request as getReplyList.
        getReplies(context, boardId, threadId, pullType, replyId, count, handler);
    }

    public void getRecommend(String postId, SuccessListener handler) {
        // Forwards unchanged.
        getRelatedPosts(postId, handler);
    }

    public void getPostShareUrl(Context context, String threadId, SuccessListener handler) {
        // Forwards to sharePost, passing the context along.
        sharePost(context, threadId, handler);
    }

    public void submitPost(String token, PostInfo post, SuccessListener handler) {
        // Forwards unchanged, including the gateway choice.
        publishPost(token, post, handler);
    }

    public void postComment(String rootId, String notifyId, String content, SuccessListener handler) {
        // Same request as replyMessage.
        replyPost(rootId, notifyId, content, handler);
    }

    public void replyMessage(String rootId, String notifyId, String content, SuccessListener handler) {
        // Same request as postComment.
        replyPost(rootId, notifyId, content, handler);
    }

    public void requestMessageList(String token, SuccessListener handler) {
        // Forwards unchanged.
        getMyMsg(token, handler);
    }

    public void getMyCollectList(String token, int pageIndex, SuccessListener handler) {
        // Forwards unchanged.
        getMyFavorites(token, pageIndex, handler);
    }

    public void setLike(Context context, String threadId, boolean like, SuccessListener handler) {
        // Same request as setPostLike.
        likePost(context, threadId, like, handler);
    }

    public void setPostLike(Context context, String threadId, boolean like, SuccessListener handler) {
        // Same request as setLike.
        likePost(context, threadId, like, handler);
    }

    public void collectThread(Context context, String threadId, boolean favorite, SuccessListener handler) {
        // Lets the caller choose favorite or unfavorite.
        favoritePost(context, threadId, favorite, handler);
    }

    public void collectThread(String threadId, SuccessListener handler) {
        // Always favorites (true) with a null context, so no screen can cancel it.
        favoritePost(null, threadId, true, handler);
    }

    public void collectPost(String threadId, SuccessListener handler) {
        // Same as collectThread(String, ...).
        favoritePost(null, threadId, true, handler);
    }

    public void deleteThread(String threadId, SuccessListener handler) {
        // Forwards unchanged.
        removePost(threadId, handler);
    }

    public void accusePost(String threadId, boolean report, String reason, SuccessListener handler) {
        // Forwards unchanged.
        reportPost(threadId, report, reason, handler);
    }

    public void giveFlower(String userId, String threadId, SuccessListener handler) {
        // Same request as postGift.
        sendFlower(userId, threadId, handler);
    }

    public void postGift(String userId, String threadId, SuccessListener handler) {
        // Same request as giveFlower.
        sendFlower(userId, threadId, handler);
    }

    // wallet, orders, mall

    public void getVoucherList(Context context, SuccessListener handler) {
        // Posts with no parameters to the voucher address.
        getVouchers(context, handler);
    }

    public void getVoucherList(Context context, int type, int pageIndex, int pageSize, SuccessListener handler) {
        // Forwards to the typed, paged list.
        getVouchersByType(context, type, pageIndex, pageSize, handler);
    }

    /** The user's vouchers, a page at a time (the reminder dialogs' form). */
    public void getVoucherList(String token, String pageIndex, String pageSize, SuccessListener handler) {
        // Same address as getVouchers, but a GET with token and paging, and no context.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", pageIndex);
        params.add("pageSize", pageSize);
        getRequest("https://www.learning-platform.example/container/app/common/user/getVouchers", params, handler);
    }

    /** The user's trial (experience) courses, a page at a time. */
    public void getTrialCourseList(String token, String pageIndex, String pageSize, SuccessListener handler) {
        // Same address as getExperiences, sent as a GET with token and paging.
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("pageIndex", pageIndex);
        params.add("pageSize", pageSize);
        getRequest("https://www.learning-platform.example/container/app/common/user/getExperiences", params, handler);
    }

    public void getExperienceList(Context context, SuccessListener handler) {
        // Forwards to the post with no parameters.
        getExperiences(context, handler);
    }

    public void exchangeVoucher(Context context, String cdkey, String secret, SuccessListener handler) {
        // Forwards unchanged.
        consumeVoucherCdkey(context, cdkey, secret, handler);
    }

    public void requestOrderList(Context context, int pageNum, int pageSize, int status, SuccessListener handler) {
        // Forwards unchanged.
        getOrders(context, pageNum, pageSize, status, handler);
    }

    public void requestOrderDetail(Context context, String orderId, SuccessListener handler) {
        // Forwards unchanged.
        getOrderInfo(context, orderId, handler);
    }

    public void requestDeleteOrder(Context context, String orderId, SuccessListener handler) {
        // Forwards unchanged.
        deleteOrder(context, orderId, handler);
    }

    public void requestLogisticsDetail(Context context, String shippingBrandCode, String shippingNum,
                                       SuccessListener handler) {
        // Forwards unchanged.
        getLogisticsDetail(context, shippingBrandCode, shippingNum, handler);
    }

    public void requestMallLogin(Context context, SuccessListener handler) {
        // Forwards unchanged.
        mallLogin(context, handler);
    }

    // WeChat service-account messages

    public void requestWechatParam(Context context, SuccessListener handler) {
        // Forwards unchanged.
        getWechatParams(context, handler);
    }

    public void submitSubscribeResult(Context context, SubscribeMessage.Resp resp, SuccessListener handler) {
        // Forwards the response; only its openId and templateID are sent.
        pushWechatMessage(context, resp, handler);
    }
}
