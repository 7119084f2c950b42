/*
 * Login credentials sent as a request and also kept as JSON in SharedPreferences for later reuse.
 * The four-argument constructor can RC4-encrypt the name and password, and the getters decrypt
 * non-empty values with EncryptUtil.ENCRYPT_KEY, so the fields hold the encrypted form.
 * getLoginModelFromSp reads the current key first and falls back to the older key, encrypting
 * those plain values on load. saveLoginModel and the clear methods write only under the current
 * key.
 */
package com.iflytek.xrx.module_user_manager.common.model.vo;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

/**
 * 帐号密码登录
 */

public class LoginRequest extends BaseRequest {
    private String loginName;

    private String password;

    public static final String KEY_LOGIN_MODEL = "key_login_model";
    //老版本loginModel key值
    private static final String KEY_LOGIN_MODEL_OLD = "login_model";

    private String roleType;
    private String validateCode = "1234";

    /**
     * Stores the values as given; the getters still pass them through decryption.
     */
    public LoginRequest(String loginName, String password, String roleType) {
        this.loginName = loginName;
        this.password = password;
        this.roleType = roleType;
    }

    public LoginRequest(String loginName, String password, String roleType, boolean isRC4) {
        if (isRC4) {
            this.loginName = EncryptUtil.encryRC4String(loginName);
            this.password = EncryptUtil.encryRC4String(password);
            this.roleType = roleType;
        } else {
            this.loginName = loginName;
            this.password = password;
            this.roleType = roleType;
        }
    }

    public String getLoginName() {
        // An empty or null field returns an empty string without attempting decryption.
        return StringUtils.isEmpty(loginName) ? "" : EncryptUtil.decryRC4(loginName, EncryptUtil.ENCRYPT_KEY) ;
    }

    public String getPassword() {
        return StringUtils.isEmpty(password) ? "" : EncryptUtil.decryRC4(password, EncryptUtil.ENCRYPT_KEY);
    }

    public static void saveLoginModel(Context context, LoginRequest loginModel) {
        SharedPreferencesHelper.putString(context, KEY_LOGIN_MODEL, new Gson().toJson(loginModel));
        // Also resets the manual-logout flag that UserManager.logout sets and isManualLogout
        // reads.
        SharedPreferencesHelper.putBoolean(context, "logout", false);
    }

    public static LoginRequest getLoginModelFromSp(Context context) {

        LoginRequest loginModel = null;
        String model = SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL, "");
        String modelOld = SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL_OLD, "");

        // Returns null when neither key holds data. Data from the old key is encrypted only in
        // memory; it moves to the new key only if something later saves it, such as the clear
        // methods.
        if (!StringUtils.isEmpty(model)) {
            loginModel = new Gson().fromJson(SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL, ""), LoginRequest.class);
        } else if (!StringUtils.isEmpty(modelOld)) {
            //老版本存储的数据，取出后加密
            loginModel = new Gson().fromJson(SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL_OLD, ""), LoginRequest.class);
            loginModel.loginName = EncryptUtil.encryRC4String(loginModel.loginName);
            loginModel.password = EncryptUtil.encryRC4String(loginModel.password);

        }
        return loginModel;
    }

    /**
     * Does nothing when no saved model exists; otherwise blanks the name and re-saves, which also
     * resets the logout flag.
     */
    public static void clearUserName(Context context) {
        LoginRequest model = getLoginModelFromSp(context);
        if (model != null) {
            model.loginName = "";
            saveLoginModel(context, model);
        }
    }

    public static void clearPassword(Context context) {
        LoginRequest model = getLoginModelFromSp(context);
        if (model != null) {
            model.password = "";
            saveLoginModel(context, model);
        }
    }
}
