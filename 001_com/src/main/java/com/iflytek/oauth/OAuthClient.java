/*
 * Process-wide entry point: createInstance builds the single client once, and getInstance throws
 * until it has. Each login path ends in loginByTgt, which requests a service ticket
 * (TgtLoginCallback), validates it with requestCode, and then saves the account
 * (SaveLoginCallback). Password login gets its TGT through TicketForwardCallback, parameter login
 * through DataForwardCallback, and a stored token through TgtExchangeCallback. Interactive login
 * opens AuthActivity and waits for a broadcast. The callbacks share this instance's context and
 * reach AccountStore through it.
 */
package com.iflytek.oauth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.oauth.account.AccountStore;
import com.iflytek.oauth.account.TicketApi;
import com.iflytek.oauth.activity.AuthActivity;
import com.iflytek.oauth.config.ServerUrls;
import com.iflytek.oauth.db.DbHelper;
import com.iflytek.oauth.log.SdkLog;
import com.iflytek.oauth.receiver.LoginReceiver;
import com.iflytek.oauth.user.UserEntity;
import com.iflytek.oauth.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthClient {

    private static OAuthClient instance;
    /**
     * Package-private so that the callback classes can pass it to AccountStore.
     */
    Context context;
    private String password;
    private String userAccount;
    private String appId;
    private String appSecret;
    private String accessToken;

    /**
     * Set only on the interactive path of login.
     */
    private LoginListener loginListener;

    /**
     * Overrides the static ServerUrls only for non-empty arguments, so those values apply to every
     * caller. Opens the database and makes sure the UserEntity table exists.
     */
    private OAuthClient(Context context, String appId, String appSecret, String ssoUrl, String passUrl) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        if (!TextUtils.isEmpty(ssoUrl)) {
            ServerUrls.ssoUrl = ssoUrl;
        }
        if (!TextUtils.isEmpty(passUrl)) {
            ServerUrls.passUrl = passUrl;
        }

        DbHelper.init(context, "db_eduoauth", 1);
        DbHelper.getInstance().createTable(UserEntity.class);
    }

    public static OAuthClient getInstance() {

        // Thrown as a NullPointerException, with instructions, when createInstance has not been
        // called.
        if (instance == null)
            throw new NullPointerException("您还没有注册SDK单例，在使用SDK前，请先在APPlication中调用registInstance接口");

        return instance;
    }

    /**
     * Double-checked creation: later calls return the first instance and ignore their own
     * arguments.
     */
    public static OAuthClient createInstance(Context context, String appId, String appSecret, String ssoUrl, String passUrl) {
        if (instance == null) {
            synchronized (OAuthClient.class) {
                if (instance == null)
                    instance = new OAuthClient(context, appId, appSecret, ssoUrl, passUrl);
            }
        }
        return instance;
    }

    /**
     * 通过用户名和密码登录
     *
     * @param callback 登录回调
     */
    private void loginWithCredentials(String userName, String password, String isCaptcha, String captcha, ApiCallback callback) {
        // The third argument is passed to TicketApi as isCaptcha.
        TicketApi.loginWithPassword(context, userName, password, appId, isCaptcha, captcha, callback);
    }

    /**
     * Either returns true or throws when the manifest lacks AuthActivity, so it never returns
     * false.
     */
    private boolean isAuthActivityInstalled(Activity activity) {
        try {
            ComponentName cn = new ComponentName(activity.getPackageName(),
                    "com.iflytek.oauth.activity.AuthActivity");
            activity.getPackageManager().getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.error("openSDK_LOG.Tencent", "AndroidManifest.xml 没有检测到com.iflytek.oauth.AuthActivity"
                    + "没有在AndroidManifest.xml中检测到com.iflytek.oauth.AuthActivity,请加上com.iflytek.oauth.AuthActivity" +
                    "\n配置示例如下: \n<activity\n" +
                    "     android:name=\"com.iflytek.oauth.AuthActivity\"\n" +
                    "     android:noHistory=\"true\"\n" +
                    "     android:launchMode=\"singleTask\">\n" +
                    "<intent-filter>\n" +
                    " <action android:name=\"android.intent.action.VIEW\" />\n" +
                    "    <category android:name=\"android.intent.category.DEFAULT\" />\n" +
                    " <category android:name=\"android.intent.category.BROWSABLE\" />\n" +
                    " </intent-filter>\n" +
                    "</activity>");
            throw new NullPointerException("manifest配置错误，请按照接入文档，在manifest中正确配置AuthActivity");
        }
        return true;
    }

    private UserEntity getStoredToken() {
        // Passes an empty user id to AccountStore.loadAccount; the token of the result is the TGT
        // that the other methods compare against.
        return AccountStore.loadAccount(context, "");
    }

    final void loginByTgt(final String tgt, ApiCallback ticketCallback) {
        // First step of the ticket chain; a successful login also stores the account.
        requestTicket(tgt, new TgtLoginCallback(this, tgt, ticketCallback));
    }

    private void requestWithCallback(String tgt, String data, String service, ApiCallback callback) {
        // Callers pass the stored user id as tgt and the token as data; ReLoginCallback uses that
        // id to blank the saved token on error code 1003.
        TicketApi.delayTicketGrant(context, tgt, data, service, new ReLoginCallback(this, callback, tgt));
    }

    private void requestServer(String userName, String password, String isCaptcha, String captcha, String data, ApiCallback callback) {
        TicketApi.loginWithThirdParty(context, userName, password, appId, isCaptcha, captcha, data, callback);
    }

    private void requestTicket(String tgt, ApiCallback ticketCallback) {
        TicketApi.requestServiceTicket(context, tgt, appSecret, ticketCallback);
    }

    /**
     * Package-private step called by TgtLoginCallback with the ticket it received.
     */
    final void requestCode(String tgt, String ticket, String service, ApiCallback codeCallback) {
        TicketApi.validateServiceTicket(context, appId, tgt, ticket, appSecret, service, codeCallback);
    }

    /**
     * Values are strings, so the catch only logs. Android's JSONObject.put drops the key when the
     * value is null, so a missing id or mac leaves that field out.
     */
    public String buildDeviceInfoJson(Context context) {
        JSONObject json = new JSONObject();
        String deviceId = DeviceUtil.getPersistentDeviceId(context);
        String mac = DeviceUtil.getMacAddress2(context);
        try {
            json.put("deviceId", deviceId);
            json.put("clientType", "app");
            json.put("mac", mac);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return json.toString();
    }

    public String getUserInfo(String userId) {
        // An empty id returns an empty string without reading the store.
        if (TextUtils.isEmpty(userId))
            return "";

        UserEntity entity = AccountStore.loadAccount(context, userId);
        return entity.getToken();
    }

    public void login(final Activity activity, final LoginListener loginListener) {

        // With a stored token the server is asked to refresh it and no UI is shown; otherwise
        // AuthActivity opens.
        final UserEntity entity = getStoredToken();

        if (!TextUtils.isEmpty(entity.getToken())) {
            requestWithCallback(entity.getUserId(), entity.getToken(), "", new LoginCompleteCallback(this, entity, loginListener, activity));
            return;
        }

        this.loginListener = loginListener;
        LoginReceiver receiver = new LoginReceiver(this.loginListener);
        // The receiver passes the broadcast result to the listener; it is registered before the
        // activity starts so that no result is missed.
        activity.registerReceiver(receiver, new IntentFilter("ACTION_LOGIN_COMPLETE"));
        if (isAuthActivityInstalled(activity)) {
            activity.startActivity(new Intent(context, AuthActivity.class));
        }
    }

    public void logout(final ApiCallback callback) {

        // With no stored token the callback, which may be null, succeeds at once with an empty
        // string. Otherwise the server logout runs and TokenSaveCallback blanks the stored token.
        final UserEntity entity = getStoredToken();
        String token = entity.getToken();

        if (TextUtils.isEmpty(token)) {
            if (callback != null)
                callback.onSuccess("");
            return;
        }

        TicketApi.logout(context, token, "", new TokenSaveCallback(this, callback, entity));
    }

    public void loginWithTicket(String tgt, final ApiCallback callback) {

        // An empty TGT fails synchronously with code 999 as JSON, so callback must be non-null.
        if (TextUtils.isEmpty(tgt)) {
            JSONObject errObj = new JSONObject();
            try {
                errObj.put("code", 999);
                errObj.put("message", "TGT不能为空");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            callback.onFailure(errObj.toString());
            return;
        }

        final UserEntity entity = getStoredToken();
        // A TGT equal to the stored token is exchanged through TgtExchangeCallback for a new one
        // first; any other TGT goes straight to loginByTgt.
        if (tgt.equals(entity.getToken())) {
            requestWithCallback(entity.getUserId(), tgt, "", new TgtExchangeCallback(this, callback));
        } else {
            loginByTgt(tgt, callback);
        }
    }

    public void loginWithPassword(final String userName, final String pwd, final String extpwd, ApiCallback callback) {

        // Both fields are required; extpwd is sent as isCaptcha and the captcha is left empty.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            JSONObject
                    errObj = new JSONObject();
            try {
                errObj.put("code", 999);
                errObj.put("message", "用户名密码不能为空");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            callback.onFailure(errObj.toString());
            return;
        }

        loginWithCredentials(userName, pwd, extpwd, "", new TicketForwardCallback(this, callback));
    }

    /**
     * 带参数转发结果
     */
    public void loginWithParams(String userName, String pwd, String isCaptcha, String captcha, String data, ApiCallback callback) {
        // No input checks here; the server's "data" field is taken as the TGT for the next step.
        ApiCallback codeCallback = new DataForwardCallback(this, callback);
        requestServer(userName, pwd, isCaptcha, captcha, data, codeCallback);
    }
}
