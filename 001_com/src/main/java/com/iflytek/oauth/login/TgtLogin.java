/*
 * Builds the sso.login.tgt parameter map from a caller-supplied ticket and adds normalized extInfo
 * and the common fields. If the map is empty or has no tgt, it tells the listener and returns
 * null.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login2.LoginListener;
import com.iflytek.oauth.util.DeviceJsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理tgt登录的逻辑
 *
 */
public class TgtLogin {

    public static Map<String, String> buildTgtLoginParams(Map<String, String> params,
                                                          Context context, LoginListener loginListener) {
        if (!validateTgtParams(params, loginListener)) {
            return null;
        }
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("method", "sso.login.tgt");
        // Only tgt and extInfo are read from the input; other entries are ignored.
        postParams.put("tgt", params.get("tgt"));

        //处理 extInfo 参数
        String extInfo = params.get("extInfo");
        //客户端传参
        String extInfoFormat = DeviceJsonHelper.ensureDeviceJson(extInfo, context);
        postParams.put("extInfo", extInfoFormat);
        Map<String, String> urlMap = CommonParams.addCommonParams(context, postParams);


        LogUtil.info("TgtLogin-params:", urlMap.toString());
        return urlMap;
    }


    private static boolean validateTgtParams(Map<String, String> params, LoginListener loginListener) {
        // A null or empty map is reported before the tgt check, so the listener sees only one
        // error.
        if (params == null || params.size() == 0) {
            loginListener.error("参数为空");
            return false;
        }

        if (TextUtils.isEmpty(params.get("tgt"))) {
            loginListener.error("tgt不能为空");
            return false;
        }
        return true;
    }
}
