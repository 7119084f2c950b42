/*
 * Wraps three server calls on top of NetworkManager, each reading its credentials from the
 * KDKTManager singleton at the moment of the call. The log-config and log-URL calls are GET
 * requests whose result goes to the handler the caller supplies. getOSSInfo instead calls synPost,
 * parses the returned text into OSSInfo, and returns it directly.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.network.NetworkManager;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public final class KdktNetworkManager extends NetworkManager
{


    /**
     * 拉取日志上传配置
     */
    public void getUploadLogConfig(ResponseHandler.CommonHandler commonHandler) {
        String url = NetworkConstants.URL_GET_UPLOAD_LOG_CONFIG;
        RequestParams requestParams = new RequestParams();
        // token, t and sign are read on every call, so values changed in KDKTManager apply to the
        // next request.
        requestParams.put("token", KDKTManager.getInstance().mToken);
        requestParams.put("t", KDKTManager.getInstance().t);
        requestParams.put("sign", KDKTManager.getInstance().sign);
        get(url, requestParams, commonHandler);
    }

    /**
     * 保存日志文件的上传地址
     */
    public void saveUploadLogUrl(String fileUrl, String logTag,ResponseHandler.CommonHandler commonHandler) {
        String url = NetworkConstants.URL_SAVE_UPLOAD_LOG_FILE_URL_CONFIG;
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", KDKTManager.getInstance().mToken);
        requestParams.put("fileUrl", fileUrl);
        // UploadLogHelper passes its log type here, such as liteav or imsdklog.
        requestParams.put("logTag",logTag);
        requestParams.put("t", KDKTManager.getInstance().t);
        requestParams.put("sign", KDKTManager.getInstance().sign);
        get(url, requestParams, commonHandler);
    }

    /**
     * 为OSS上传获取token与URL
     */
    public OSSInfo getOSSInfo() {
        // Stays null if building the request, posting or parsing throws, so callers must handle a
        // null result.
        OSSInfo ossInfo = null;
        try {
            String url = NetworkConstants.URL_GET_OSS_TOKEN;
            RequestParams requestParams = new RequestParams();
            requestParams.put("token", KDKTManager.getInstance().mToken);
            requestParams.put("userId", KDKTManager.getInstance().userId);
            // The scene value is fixed at 1, and this request sends userId in place of sign.
            requestParams.put("scene", 1);
            requestParams.put("t", KDKTManager.getInstance().t);
            // Sends the parameters as a JSON body.
            requestParams.setUseJsonStreamer(true);
            Gson gson = new Gson();
            String response = synPost(url, requestParams, "OSSInfo");
            ossInfo = gson.fromJson(response, OSSInfo.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ossInfo;
    }
}
