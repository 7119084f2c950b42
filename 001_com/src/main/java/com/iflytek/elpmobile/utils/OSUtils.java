package com.iflytek.elpmobile.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统工具：即 {@link com.iflytek.elpmobile.framework.utils.OSUtils}，另加设备信息的 JSON 描述
 */
public class OSUtils extends com.iflytek.elpmobile.framework.utils.OSUtils {

    /** 设备型号、系统版本和屏幕尺寸的 JSON 文本 */
    public static String getDeviceInfoJson(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            if (activity != null) {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                json.put("width", dm.widthPixels);
                json.put("height", dm.heightPixels);
                json.put("density", dm.density);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
