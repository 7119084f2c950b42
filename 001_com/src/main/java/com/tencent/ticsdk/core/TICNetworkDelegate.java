/*
 * Sends SDK commands as asynchronous JSON POST requests through one HTTP engine, which is created
 * and initialised in the constructor and reused for every call. sendPacket picks the server from
 * the command name and appends the app id, the logged-in user id, the user signature and
 * contenttype=json as query parameters. It then attaches the command's data as the body, logs the
 * request and posts it, and the caller's callback receives the response or error. A null param
 * fails at once through the callback with code 40001.
 */
package com.tencent.ticsdk.core;

import android.util.Log;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.ILiveHttpEngine;
import com.tencent.ilivesdk.adapter.normal_impl.NormalHttpCtrl;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.data.ILiveHttpConfig;
import com.tencent.ilivesdk.data.ILiveHttpReq;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.TICSDK;
import com.tencent.ticsdk.http.INetworkDelegate;
import com.tencent.ticsdk.http.TICSDKNetworkParam;

public class TICNetworkDelegate implements INetworkDelegate {
    private static final String TAG = "TICNetworkDelegate";
    private static final String DEMO_SERVER_URL = "http://203.0.113.10/conf_svr_sdk/conf_svr_test/public/api/conference";
    private ILiveHttpEngine httpEngine;

    public TICNetworkDelegate() {
        // The engine is initialised with a default config here, before any asyncPost can use it.
        httpEngine = new NormalHttpCtrl();
        httpEngine.init(new ILiveHttpConfig());
    }

    @Override
    public void sendPacket(TICSDKNetworkParam config, ILiveCallBack<String> callBack) {
        ILiveHttpReq req = new ILiveHttpReq()
                .add_header("Content-Type", "application/json");
        if (config != null) {
            // Only these two command names set a URL; any other command keeps ILiveHttpReq's
            // default URL, which is why the log step below checks for null.
            if ("open_record_svc".equals(config.getCmd())) {
                req.set_url(TICSDK.RECORD_SERVER
                        + "?sdkappid=" + ILiveSDK.getInstance().getAppId()
                        + "&identifier=" + ILiveLoginManager.getInstance().getMyUserId()
                        + "&usersig=" + TICManager.getInstance().getReportConfig().getUserSig()
                        + "&contenttype=json");
            } else if ("apply_classroom_id".equals(config.getCmd())) {
                req.set_url(TICSDK.TICSDK_SERVER
                        + "?sdkappid=" + ILiveSDK.getInstance().getAppId()
                        + "&identifier=" + ILiveLoginManager.getInstance().getMyUserId()
                        + "&usersig=" + TICManager.getInstance().getReportConfig().getUserSig()
                        + "&contenttype=json");
            }

            // getData() must be non-null here; the body is encoded with the platform default
            // charset.
            req.set_data(config.getData().getBytes());
            String url = req.get_url();
            // usersig is a credential and is masked in the log
            String logUrl = url == null ? null : url.replaceAll("usersig=[^&]*", "usersig=***");
            ILiveLog.dd(TAG, "sendPacket", new ILiveLog.LogExts().put("url", logUrl).put("data", new String(req.get_data())));
            // Returns at once; the callback is invoked later by the engine when the post completes
            // or fails.
            httpEngine.asyncPost(req, callBack);
        } else {
            Log.i(TAG, "sendPacket: not support param");
            callBack.onError("ticsdk", 40001, "invalid config params, pls check.");
        }
    }
}
