/*
 * Describes one file upload to the snapshot URL and turns the server's reply into a callback.
 * getParams() gathers app, device and user fields from AppEnvironment and UidManager, together
 * with the file's own business id, tag, creation time and extra data. These go into a TreeMap
 * ordered by ParamKeyComparator, and that order fixes the signing string built by the base class.
 * onResult() reads the HTTP result and the JSON code in the body, then reports either success or
 * an error code to the optional ILogCallback.
 */
package com.iflytek.statssdk.upload;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;
import com.iflytek.common.util.system.SimUtils;
import com.iflytek.statssdk.control.UidManager;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.environment.ServerUrls;
import com.iflytek.statssdk.interfaces.ILogCallback;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传请求
 */
public final class FileUploadRequest extends BaseUploadRequest {

    private String fileBiz;
    private String tag;
    private long createTime;
    private String extraParams;
    /**
     * Rebuilt on every getParams() call. The base class later adds the sign entry to this same
     * map.
     */
    private TreeMap<String, String> params;
    private ILogCallback callback;

    public FileUploadRequest(File uploadFile, String fileBiz, long fileCreateTime, String fileTag,
            String fileExtraParams) {
        super(uploadFile);
        this.fileBiz = fileBiz;
        this.createTime = fileCreateTime;
        this.tag = fileTag;
        this.extraParams = fileExtraParams;
        if(StatsLog.isEnabled()){
            StatsLog.logInfo("FileUploadRequest", "create--> FileUploadRequest() called with: uploadFile = [" + uploadFile + "], fileBiz = [" + fileBiz + "], fileCreateTime = [" + fileCreateTime + "], fileTag = [" + fileTag + "], fileExtraParams = [" + fileExtraParams + "]");
        }
    }
    
    public final void setCallback(ILogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final String getUrl() {
        return ServerUrls.getSnapshotUrl();
    }

    /**
     * Outcomes by case: HTTP 200 with body {"code":0} calls onMessage with the body. HTTP 200 with
     * any other code, or a body that is not valid JSON (realCode 801706), calls onError(801703,
     * body). HTTP 200 with an empty body calls onError(801706, null). Any other HTTP code is
     * passed on as is with errMsg. Exceptions, including ones thrown by the callback, are
     * swallowed.
     */
    @Override
    public final void onResult(int resultCode, String responseMessage, String errMsg) {
        try{
            int realCode = resultCode;
            if (resultCode == 200 ) {
                if(!TextUtils.isEmpty(responseMessage)){
                    try {
                        JSONObject object = new JSONObject(responseMessage);
                        // getInt throws if "code" is absent or not a number, and that lands in the
                        // parse-failure branch.
                        realCode = object.getInt("code");
                    } catch (JSONException e) {
                        realCode = 801706;
                        if (StatsLog.isEnabled()) {
                            StatsLog.logInfo("FileUploadRequest", e.getMessage(), e);
                        }
                    }
                    if (realCode == 0) {
                        if (StatsLog.isEnabled()) {
                            StatsLog.logWarn("FileUploadRequest", "upload file success! respond <" + responseMessage + ">");
                        }

                        if (callback != null) {
                            callback.onMessage(responseMessage);
                        }

                    } else {
                        if (callback != null) {
                            callback.onError(801703, responseMessage);
                        }
                    }
                }else{
                    if (callback != null) {
                        callback.onError(801706, null);
                    }
                }
            }else{

                if (StatsLog.isEnabled()) {
                    StatsLog.logWarn("FileUploadRequest", "upload file failure! respond code <" + resultCode + "> ,msg <" + errMsg + ">");
                }

                if (callback != null) {
                    callback.onError(resultCode, errMsg);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Unlike the base version, this never returns null, so the Content-Disposition always has a
     * filename.
     */
    @Override
    public final String getFileName() {
        if (file != null && file.exists()) {
            String name = file.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "unknow.dump";
    }

    /**
     * Returning null makes prepare() abort, leaving the request unprepared.
     */
    @Override
    public final Map<String, String> getParams() {
        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        String uid = UidManager.getInstance().getUid();
        if(StatsLog.isEnabled()){
            StatsLog.logInfo("FileUploadRequest", "current uid: " + uid);
        }

        String appId = appEnvironment.getChannel();
        String version = appEnvironment.getAppVersion();
        String df = appEnvironment.getAppId();
        if(Logger.isEnabled()){
            Logger.debug("FileUploadRequest", "uploadParams:" 
                + "  fbiz: " + fileBiz
                + "  uid: " + uid
                + " appId: " + appId
                + "  osid: " + "android"
                + "  version: " + version
                + "  df: " + df 
            );
        }
        // Requires an existing regular file and non-empty values for the business id, uid,
        // channel, version and app id.
        if (file == null || !file.exists() || file.isDirectory()
                || TextUtils.isEmpty(fileBiz)
                || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty("android")
                || TextUtils.isEmpty(version)|| TextUtils.isEmpty(df)) {
            return null;
        }

        // The comparator decides entry order, and so the order of the signed string and of the
        // form fields.
        params = new TreeMap<String, String>(new ParamKeyComparator(this));

        // Fallbacks are written back to the fields, so later calls reuse them. A createTime of 0
        // means the file's last-modified time is used.
        if (createTime == 0) {
            createTime = file.lastModified();
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "default";
        }

        // 应用标识，渠道标识
        params.put("appid", appId);
        // 手机操作系统
        params.put("osid", "android");
        // 版本号
        params.put("version", version);
        // df 
        params.put("df", df);
        // 设备信息
        params.put("ua", appEnvironment.getDeviceInfo());
        // uid
        params.put("uid", uid);
        params.put("imei", SimUtils.getDeviceId2(appEnvironment.getContext()));
        // imsi
        params.put("imsi", appEnvironment.getSubscriberId());
        // bizid
        params.put("fbiz", fileBiz);
        // ftag
        params.put("ftag", tag);
        // fctime
        params.put("fctime", String.valueOf(createTime));
        // fextra
        params.put("fextra", extraParams);

        // 遍历去掉值为空的项
        Iterator<Entry<String, String>> iter = params.entrySet().iterator();
        // Removes null or empty values so they do not show up in the signature or as empty form
        // parts.
        while (iter.hasNext()) {
            Entry<String, String> entry = iter.next();
            if (TextUtils.isEmpty(entry.getValue())) {
                iter.remove();
            }
        }

        return params;
    }

}
