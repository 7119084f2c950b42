/*
 * Builds one pipe-separated description of the device: manufacturer, model, product, "ANDROID"
 * plus the release string, and screen width*height. The hardware name is appended when the SDK
 * level is above ECLAIR_MR1, e.g. "M|X|P|ANDROID9|1080*1920|H".
 */
package com.iflytek.mobileapm.agent.utils;

import android.content.Context;
import android.os.Build;

import com.iflytek.common.util.system.PhoneInfoUtils;

import java.lang.reflect.Field;

public final class DeviceInfo {

    /**
     * Reads a public Build field by name through reflection; any failure gives an empty string, so
     * that segment is blank but its separators stay.
     */
    private static String getBuildField(String fieldName) {
        try {
            Field field = Build.class.getField(fieldName);
            Build object = new Build();
            if (field != null) {
                return field.get(object).toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    static String buildDeviceInfo(Context context) {

        String version = Build.VERSION.RELEASE;

        StringBuffer stringBuffer = new StringBuffer();
        // 设备制造商
        stringBuffer.append(DeviceInfo.getBuildField("MANUFACTURER"));
        stringBuffer.append('|');
        // 设备型号
        stringBuffer.append(DeviceInfo.getBuildField("MODEL"));
        stringBuffer.append('|');
        // 获取设备名
        stringBuffer.append(DeviceInfo.getBuildField("PRODUCT"));
        stringBuffer.append('|');
        // 系统版本
        stringBuffer.append("ANDROID" + version);
        stringBuffer.append('|');
        // 分辨率
        int[] screenResolution = new int[2];
        PhoneInfoUtils.getScreenResolution(context, screenResolution);
        stringBuffer.append(String.valueOf(screenResolution[0] + "*" + screenResolution[1]));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {// 系统版本大于2.1,获取硬件版本号
            stringBuffer.append("|" + DeviceInfo.getBuildField("HARDWARE"));
        }
        String deviceInfo = stringBuffer.toString();
        return deviceInfo;
    }
}
