/*
 * Builds the request parameter map for username and password login. Required fields are checked
 * first, then the password is reversed and RSA-encrypted and extInfo is normalized with device
 * data. CommonParams merges in the shared app and device fields. A null return means validation
 * failed and the listener has already been told why.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login2.LoginListener;
import com.iflytek.oauth.util.DeviceJsonHelper;
import com.iflytek.oauth.util.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理普通账号登录的逻辑。
 */
public class AccountLogin {

    /**
     * @param params INPUT 待转换的参数
     * */
    public static Map<String, String> buildAccountLoginParams(Map<String, String> params,
                                                              Context context, LoginListener loginListener) {
        if (!validateAccountParams(params, loginListener)) {
            return null;
        }
        Map<String, String> rurlMap = new HashMap<String, String>();
        rurlMap.put("encode", "true");
        rurlMap.put("encodeType", "R2/P");
        rurlMap.put("method", "sso.login.account");
        // An empty or absent key falls back to auto.
        if (TextUtils.isEmpty(params.get("key"))) {
            rurlMap.put("key", "auto");
        } else {
            rurlMap.put("key", params.get("key"));
        }
        // needZhiXueBind is forwarded only when the caller supplied a non-empty value.
        if (!TextUtils.isEmpty(params.get("needZhiXueBind"))) {
            rurlMap.put("needZhiXueBind", params.get("needZhiXueBind"));
        }

        rurlMap.put("username", params.get("username"));
        rurlMap.put("password", encryptPassword(params.get("password")));//已加密
        // 处理 extInfo 参数
        String extInfo = params.get("extInfo");
        //客户端传参
        String extInfoFormat = DeviceJsonHelper.ensureDeviceJson(extInfo, context);

        rurlMap.put("extInfo", extInfoFormat);
        rurlMap = CommonParams.addCommonParams(context, rurlMap);

        LogUtil.info("AccountLogin-params:", rurlMap.toString());
        return rurlMap;
    }

    private static boolean validateAccountParams(Map<String, String> params, LoginListener loginListener) {
        // Checks stop at the first failure and report it through the listener, so the listener
        // must be non-null whenever input is invalid. For example, {username: a} fails with the
        // password message.
        if (params == null || params.size() == 0) {
            loginListener.error("参数为空");
            return false;
        }
        if (TextUtils.isEmpty(params.get("username"))) {
            loginListener.error("username不能为空");
            return false;
        }
        if (TextUtils.isEmpty(params.get("password"))) {
            loginListener.error("password不能为空");
            return false;
        }
        return true;
    }

    private static String encryptPassword(String source) {
        //普通账号登录步骤(1)密码加密
        RSAPublicKey publicKey = RsaUtil.createPublicKeyFromHex("00ccd806a03c7391ee8f884f5902102d95f6d534d597ac42219dd8a79b1465e186c0162a6771b55e7be7422c4af494ba0112ede4eb00fc751723f2c235ca419876e7103ea904c29522b72d754f66ff1958098396f17c6cd2c9446e8c2bb5f4000a9c1c6577236a57e270bef07e7fe7bbec1f0e8993734c8bd4750e01feb21b6dc9",
                "010001");
        // A null encryption result is only logged; the method still returns whatever the next call
        // produces.
        if (RsaUtil.encryptString(publicKey, RsaUtil.reverseString(source)) == null) {
            LogUtil.info("RSAUtils", "加密密码为null");
        }
        // The password is reversed before encryption, so abc is encrypted as cba with the fixed
        // public key built above.
        return RsaUtil.encryptString(publicKey, RsaUtil.reverseString(source));
    }

}
