/*
 * Builds the device-and-app JSON that error logs put before their message. It fills a CommonInfo
 * from TDevice and serializes it with Gson, falling back to fixed values when reading fails.
 */
package com.iflytek.icola.lib_base.net.log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.TDevice;

public class CommonLogUtils {
    public static String getCommonLog() {
        CommonInfo commonInfo = new CommonInfo();
        try {
            commonInfo.phoneType = TDevice.getPhoneType();
            commonInfo.sdk = TDevice.getSDK();
            commonInfo.versionCode = TDevice.getVersionCode();
            commonInfo.versionName = TDevice.getVersionName();
        } catch (Exception e) {
            // Any exception replaces all four fields with these fallbacks, including fields that
            // were already read successfully.
            commonInfo.phoneType = "获取错误";
            commonInfo.sdk = "23";
            commonInfo.versionCode = 1;
            commonInfo.versionName = "1.0.0";
        }
        return new Gson().toJson(commonInfo);
    }
}
