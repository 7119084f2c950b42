/*
 * Adds the fields every login request shares by writing into the caller's map and returning it.
 * These are the app ID, the client type, the MAC address and, when set, the app key as ncetAppId.
 */
package com.iflytek.oauth.login;

import android.content.Context;

import com.iflytek.oauth.login2.LoginManager;
import com.iflytek.oauth.util.DeviceUtil;

import java.util.Map;

/**
 * 处理一些通用的参数情况
 */

public class CommonParams {


    public static Map<String,String> addCommonParams(Context context,Map<String, String> rurlMap) {
        // A null map yields null, so callers get null back rather than an exception.
        if (rurlMap == null) {
            return null;
        }
        rurlMap.put("appId", LoginManager.getInstance().getAppId());
        rurlMap.put("client", "android");
        //获取设备的mac地址
        String macAddress = DeviceUtil.getMacAddress2(context);
        rurlMap.put("mac", macAddress);
        if (LoginManager.getInstance().getAppKey() != null) {
            rurlMap.put("ncetAppId", LoginManager.getInstance().getAppKey());
        }
        return rurlMap;
    }


}
