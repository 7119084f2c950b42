/*
 * Builds the sso.login.ets parameter map. Four caller fields are required and copied as they are,
 * a fixed type is added, extInfo is normalized with device data and the common fields are merged
 * in. On invalid input it reports the first problem through the listener and returns null.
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
 * 易听说登录
 */
public class EasyHearLogin {

    public static Map<String, String> buildEasyHearLoginParams(Map<String, String> map,
                                                               Context context, LoginListener loginListener) {
        if (!validateEasyHearParams(map, loginListener)) {
            return null;
        }
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("type", "4");
        postMap.put("method", "sso.login.ets");
        // The validator has already checked these four values as non-empty, so they are never null
        // here.
        postMap.put("thirdUserId", map.get("thirdUserId"));
        postMap.put("clientId", map.get("clientId"));
        postMap.put("token", map.get("token"));
        postMap.put("sign", map.get("sign"));
        //处理 extInfo 参数
        String extInfo = map.get("extInfo");
        //客户端传参
        String extInfoFormat = DeviceJsonHelper.ensureDeviceJson(extInfo, context);
        postMap.put("extInfo", extInfoFormat);
        // Reassigns the same map, which now also holds appId, client, mac and possibly ncetAppId.
        postMap = CommonParams.addCommonParams(context, postMap);
        LogUtil.info("EasyHearLogin-params:", postMap.toString());
        return postMap;
    }

    private static boolean validateEasyHearParams(Map<String, String> postMap, LoginListener loginListener) {
        // Checks run in the order thirdUserId, clientId, token, sign, so a map with only
        // thirdUserId and clientId fails on token.
        if (postMap == null || postMap.size() == 0) {
            loginListener.error("参数为空");
            return false;
        }
        if (TextUtils.isEmpty(postMap.get("thirdUserId"))) {
            loginListener.error("thirdUserId不能为空");
            return false;
        }
        if (TextUtils.isEmpty(postMap.get("clientId"))) {
            loginListener.error("clientId不能为空");
            return false;
        }
        if (TextUtils.isEmpty(postMap.get("token"))) {
            loginListener.error("token不能为空");
            return false;
        }
        if (TextUtils.isEmpty(postMap.get("sign"))) {
            loginListener.error("sign不能为空");
            return false;
        }
        return true;
    }


}
