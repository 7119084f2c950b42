/*
 * Requests the app's online configuration and mirrors the answer into the online-config
 * preferences. buildQuery sends the app key, the stored last_config_time, the task type and
 * Config.source; handleResponse, called from the base class callback, acts on the reply's status
 * field. Status "1" saves the new last_config_time, replaces every online-config pref with the
 * values from params and posts that params object to the main thread for the listener; status "0"
 * empties those prefs. Any other status changes nothing.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.common.util.log.Logger;

import java.util.Iterator;

import org.json.JSONObject;

public class OnlineConfigTask extends ConfigRequestTask {

    public OnlineConfigTask(Context mContext, OnlineConfigListener mListener, String mType) {
        super(mContext, mListener, mType);
    }

    @Override
    protected String buildQuery() {
        // 0 when nothing is stored yet, so the first request sends time=0.
        long last_config_time = CacheStore.getStatePrefs(context).getLong("last_config_time", 0);

        String appid = DeviceInfo.getAppKey(context);

        // For appid "abc", time 0, type "t" and source "s" this yields
        // "appid=abc&time=0&type=t&source=s".
        return "appid=" + appid + "&time=" + last_config_time + "&type=" + type+"&source="+Config.source;
    }

    /**
     * Bound to the main looper so listener.onDataReceived runs on the UI thread rather than the
     * request thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                listener.onDataReceived(jsonObject);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void handleResponse(JSONObject jsonObject) {

        try {

            if ("1".equals(jsonObject.optString("status"))) {

                // optString returns "" when the field is absent; parseLong then throws and only
                // the timestamp update is skipped, while the config is still applied.
                String last_config_time = jsonObject.optString("last_config_time");

                try {
                    long time = Long.parseLong(last_config_time);
                    SharedPreferences.Editor editor = CacheStore.getStatePrefs(context).edit();
                    editor.putLong("last_config_time", time);
                    editor.apply();

                } catch (Exception e) {
                    Logger.error("Collector", "parse last config time error");
                }

                // getString throws when params is absent; the outer catch then logs it before any
                // pref is cleared, so the existing config stays.
                String params = jsonObject.getString("params");

                JSONObject configParams = new JSONObject(params);

                // The synchronous clear removes all old keys before new ones are written, and the
                // same editor is reused below; keys missing from params are therefore dropped.
                SharedPreferences.Editor editor = CacheStore.getOnlineConfigPrefs(context).edit();
                editor.clear();
                editor.commit();



                Iterator<String> paramKeys = configParams.keys();

                while (paramKeys.hasNext()) {
                    String key = paramKeys.next();
                    // Every value is stored as a string, whatever its JSON type.
                    String value = configParams.getString(key);
                    editor.putString(key, value);
                }

                // apply persists the new keys asynchronously; the listener may be notified before
                // the write reaches disk.
                editor.apply();

                if (listener != null) {
                    Message message = new Message();
                    message.obj = configParams;
                    handler.sendMessage(message);
                }


            } else if ("0".equals(jsonObject.optString("status"))) {
                SharedPreferences.Editor editor = CacheStore.getOnlineConfigPrefs(context).edit();
                editor.clear();
                editor.commit();
            }

        } catch (Throwable e) {
            Logger.warn("Collector", "update online config failed", e);

        }
    }
}
