/*
 * Requests system-level settings and stores the recognised ones in the system-config preferences.
 * buildQuery matches the online-config query but reads its time from last_sys_config_update_time.
 * For status "1", handleResponse saves the server's last_config_time under that key, clears the
 * system-config prefs and writes session_restart_interval and send_interval as longs and
 * header_params as a string; status "0" clears those prefs. When no exception reaches the outer
 * catch, last_check_time is then set to the current time in state prefs.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.common.util.log.Logger;

import org.json.JSONObject;

public class SysConfigTask extends ConfigRequestTask {

    public SysConfigTask(Context mContext, OnlineConfigListener mListener, String mType) {
        super(mContext, mListener, mType);
    }

    @Override
    protected String buildQuery() {
        // A key separate from the online-config time, so the two tasks track their update times
        // independently.
        long last_config_time = CacheStore.getStatePrefs(context).getLong("last_sys_config_update_time", 0);

        String appid = DeviceInfo.getAppKey(context);

        return "appid=" + appid + "&time=" + last_config_time + "&type=" + type+"&source="+Config.source;
    }

    @Override
    protected void handleResponse(JSONObject jsonObject) {

        try {

            if ("1".equals(jsonObject.optString("status"))) {

                // A missing or non-numeric value makes parseLong throw; this is logged and the
                // rest of the response is still applied.
                String last_config_time = jsonObject.optString("last_config_time");

                try {
                    long time = Long.parseLong(last_config_time);
                    SharedPreferences.Editor editor = CacheStore.getStatePrefs(context).edit();
                    editor.putLong("last_sys_config_update_time", time);
                    editor.apply();

                } catch (Exception e) {
                    Logger.error("Collector", "parse last config time error");
                }
                // getString throws when params is absent; control jumps to the outer catch, so the
                // prefs are not cleared and last_check_time is not updated.
                String params = jsonObject.getString("params");

                JSONObject configParams = new JSONObject(params);

                SharedPreferences.Editor editor = CacheStore.getSystemConfigPrefs(context).edit();
                editor.clear();
                // Cleared synchronously first, so any key other than the three written below is
                // dropped.
                editor.commit();

                // Each number is parsed in its own try, so a bad send_interval does not stop
                // session_restart_interval: "30000" is stored as 30000L, while "abc" is logged and
                // the key stays absent.
                String sessionRestartIntervalStr = configParams.optString("session_restart_interval");
                try {
                    if (!TextUtils.isEmpty(sessionRestartIntervalStr)) {
                        editor.putLong("session_restart_interval", Long.parseLong(sessionRestartIntervalStr));
                    }
                } catch (Exception e) {
                    Logger.error("Collector", "parse session restart interval error");
                }

                String sendIntervalStr = configParams.optString("send_interval");

                try {
                    if (!TextUtils.isEmpty(sendIntervalStr)) {
                        editor.putLong("send_interval", Long.parseLong(sendIntervalStr));
                    }
                } catch (Exception e) {
                    Logger.error("Collector", "parse send interval error");
                }

                // A missing or empty header_params leaves the key absent after the clear.
                String headParamsStr = configParams.optString("header_params");
                if(!TextUtils.isEmpty(headParamsStr)){
                    editor.putString("header_params", headParamsStr);
                }


                // commit writes all accepted values synchronously before the method goes on.
                editor.commit();

            }else if("0".equals(jsonObject.optString("status"))){

                SharedPreferences.Editor editor = CacheStore.getSystemConfigPrefs(context).edit();

                editor.clear();
                editor.apply();
            }


            // Reached for status "1", "0" or any other status, but skipped when an exception
            // reaches the outer catch.
            long timestamp = System.currentTimeMillis();
            SharedPreferences.Editor editor = CacheStore.getStatePrefs(context).edit();
            editor.putLong("last_check_time", timestamp);
            editor.apply();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }
}
