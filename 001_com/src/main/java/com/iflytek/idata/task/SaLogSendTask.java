/*
 * Uploads cached event data on a separate thread. sendSaLog asks JsonFormatter.cacheToJson to
 * assemble the cache into one JSON object and, unless it returns null, sends its text through
 * ServiceController under "salog"; failures are logged, not thrown.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.JsonFormatter;
import com.iflytek.idata.ServiceController;
import com.iflytek.idata.config.Config;
import com.iflytek.common.util.log.Logger;

import org.json.JSONObject;

public class SaLogSendTask extends Thread {

    private Context context;

    public SaLogSendTask(Context mContext) {
        // No fallback here: an exception from getApplicationContext reaches the constructor's
        // caller.
        this.context = mContext.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            sendSaLog();
        } catch (Exception e) {
            Logger.error("Collector", "send data error:" + e);
        }
    }

    /**
     * synchronized locks only this instance, so separate task objects do not exclude each other.
     */
    synchronized void sendSaLog() {

        try {

            JSONObject jsonObject = JsonFormatter.cacheToJson(context);

            if (jsonObject == null) {

                Logger.debug("Collector", "nothing to send");

            } else {

                Logger.debug("Collector", "send message " + jsonObject);

                ServiceController.send(context, jsonObject.toString(), Config.headerParams, "salog", true);

            }

        } catch (Throwable e) {
            Logger.error("Collector", "send message error", e);

        }
    }

}
