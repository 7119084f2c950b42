/*
 * Receives calls from the login page's script and forwards them to AuthActivity. Device IDs are
 * sent back into the page, and a reported ticket JSON starts the native login once.
 */
package com.iflytek.oauth.activity;

import android.webkit.JavascriptInterface;

import com.iflytek.oauth.log.SdkLog;
import com.iflytek.oauth.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AuthJsBridge implements JsBridge {

    final AuthActivity activity;

    AuthJsBridge(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeEvent(String eventName) {
    }

    @Override
    @JavascriptInterface
    public void reportDeviceIds() {
        String androidId = DeviceUtil.getPersistentDeviceId(activity.getApplicationContext());
        String macAddress = DeviceUtil.getMacAddress2(activity.getApplicationContext());
        // Calls the page's getNativeDeviceId function with both values as quoted string arguments.
        activity.runJs("getNativeDeviceId(\"" + androidId + "\", \"" + macAddress + "\")");
    }

    @Override
    @JavascriptInterface
    public void onTgtReceived(String tickets) {
        // Ignores further ticket reports once a login has begun.
        if (!activity.loginStarted) {
            activity.loginStarted = true;
            try {
                JSONObject ticketsJsonObject = new JSONObject(tickets);
                String tgt = ticketsJsonObject.optString("tgt");
                activity.requestLogin(tgt);
            } catch (JSONException e) {
                // Clears the flag when the report is not valid JSON, so a later report can still
                // start the login.
                activity.loginStarted = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onDeviceIdReported(String deviceId) {
        SdkLog.info("onGetDeviceIdSuccess", deviceId);
    }

}
