/*
 * Supplies a device-info JSON string. A non-empty value from the caller passes through unchanged;
 * otherwise a new object holding only the persistent device id is built.
 */
package com.iflytek.oauth.util;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJsonHelper {
    /**
     * 生成移动端设备信息
     *
     * @param deviceJson
     * @return
     */
    public static String ensureDeviceJson(String deviceJson, Context context) {
        // Example: null or "" yields {"deviceId": <persistent id>} from
        // DeviceUtil.getPersistentDeviceId. Any other input, even text that is not JSON, is
        // returned as is.
        if (TextUtils.isEmpty(deviceJson)) {
            //构建app参数的json对象
            JSONObject jsonObj = new JSONObject();
            try {
                // 设备id
                jsonObj.put("deviceId", DeviceUtil.getPersistentDeviceId(context));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (TextUtils.isEmpty(jsonObj.toString())) {
                return "";
            }
            return jsonObj.toString();
        }
        return deviceJson;
    }
}
