/*
 * Fetches a configuration payload from the server in the background: run posts a query built by
 * the subclass to Config.configUrl, and the shared callback decodes the UTF-8 JSON reply and hands
 * it to the subclass's handleResponse. Subclasses supply buildQuery and handleResponse and read
 * the shared context, listener and type fields. Nothing is sent when the device reports no
 * network, and exceptions are logged rather than thrown.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.common.util.log.Logger;

import org.json.JSONObject;

public abstract class ConfigRequestTask implements Runnable {

    protected Context context;

    protected OnlineConfigListener listener;
    protected String type;

    /**
     * Package-private, so only classes in this package, such as its subclasses, can construct it.
     */
    ConfigRequestTask(Context mContext, OnlineConfigListener mListener, String mType) {
        this.context = mContext;
        this.listener = mListener;
        this.type = mType;
    }

    @Override
    public void run() {
        requestConfig();
    }

    private void requestConfig() {
        try {

            if (DeviceInfo.isNetworkAvailable(context)) {
                HttpRequest httpRequest = new HttpRequest();
                // 20000 ms timeout and zero retries, so this task makes one attempt per run.
                httpRequest.setTimeout(20000);
                httpRequest.setRetryCount(0);

                String query = buildQuery();

                // The string from buildQuery is the payload of the post; the reply arrives through
                // callback.
                httpRequest.post(Config.configUrl, query, null);

                httpRequest.execute(callback);
            } else {
                Logger.error("Collector", "update online config error please check net state");

            }

        } catch (Exception e) {
            Logger.error("Collector", "exception occur while update online config");
        }
    }

    protected abstract String buildQuery();

    protected abstract void handleResponse(JSONObject jsonObject);

    /**
     * Instance field, so it exists before any run call and can dispatch to the subclass's
     * handleResponse. A null response is ignored; a decode or parse error, or any exception from
     * handleResponse, is logged and passed to onFailure, which only logs a warning.
     */
    HttpRequest.ResponseCallback callback = new HttpRequest.ResponseCallback() {
        @Override
        public void onComplete(HttpRequest httpRequest, byte[] response) {


            if (response != null) {
                try {

                    String stb = new String(response, "utf-8");
                    JSONObject jsonObject = new JSONObject(stb);
                    handleResponse(jsonObject);

                } catch (Exception e) {
                    Logger.error("Collector", "data error");
                    onFailure(e);
                }
            }
        }

        @Override
        public void onChunk(byte[] bytes) {

        }

        @Override
        public void onFailure(Exception e) {
            Logger.warn("Collector", "online task error:" + e);
        }
    };
}
