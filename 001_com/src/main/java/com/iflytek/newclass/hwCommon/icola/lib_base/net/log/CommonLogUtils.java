/*
 * Builds a JSON string of device and app version details read from TDevice, and uses fixed
 * fallback values when any lookup throws.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.TDevice;

public class CommonLogUtils {
    /**
     * 获取公共信息
     */
    public static String getCommonLog(){
        CommonInfo mCommonInfo = new CommonInfo();
        try {
            mCommonInfo.phoneType = TDevice.getPhoneType();
            mCommonInfo.sdk = TDevice.getSDK();
            mCommonInfo.versionCode = TDevice.getVersionCode();
            mCommonInfo.versionName = TDevice.getVersionName();
        } catch (Exception e) {
            mCommonInfo.phoneType = "获取错误";
            mCommonInfo.sdk = "23";
            mCommonInfo.versionCode = 1;
            mCommonInfo.versionName = "1.0.0";
        }
        return new Gson().toJson(mCommonInfo);
    }
}
