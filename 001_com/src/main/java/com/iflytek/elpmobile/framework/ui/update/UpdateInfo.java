/*
 * Describes one available update: message, download URL, version, expected APK MD5, and a type
 * that is UPDATE_TYPE_SUGGESTION (0) or UPDATE_TYPE_FORCE (1). It is Serializable so UpdateChecker
 * can pass it in the Intent bundle to DownloaderService, which reads the version and MD5.
 * parseUpdateInfoFromJson builds one from a nested appVersionInfo and versionUpdateInfo layout.
 */
package com.iflytek.elpmobile.framework.ui.update;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新资源信息的实体类，升级信息返回一般都为实体信息的json
 *
 */
public class UpdateInfo implements Serializable {
    /**
     * A fixed id keeps the object deserialized from the Intent bundle compatible with this class.
     */
    private static final long serialVersionUID = 857537096337573972L;
    public static final int UPDATE_TYPE_SUGGESTION = 0;
    public static final int UPDATE_TYPE_FORCE = 1;
    // 更新提示语
    private String updateMsg;
    // 更新下载地址
    private String appUrl;
    // 新版本号
    private String newVersionName;
    // Apk文件MD5值
    private String md5;

    /**
     * 更新类型
     */
    private int uodateType = 0;

    /**
     * Returns 0, a suggested update, when the type was never set.
     */
    public int getUpdateType() {
        return uodateType;
    }

    public void setUpdateType(int uodateType) {
        this.uodateType = uodateType;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        // The regex matches a literal backslash followed by n, not a newline character. So text
        // containing a\nb becomes "a<br/>b". A null updateMsg stays null.
        this.updateMsg = updateMsg == null ? null : updateMsg.replaceAll("\\\\n", "<br/>");
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppVersion() {
        return newVersionName;
    }

    public void setAppVersion(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    /**
     * 从json中解析更新信息
     *
     * @param jsonString
     * @return
     */
    public static UpdateInfo parseUpdateInfoFromJson(String jsonString) {
        // A missing appVersionInfo, versionUpdateInfo or any of the four string keys throws
        // JSONException and returns null; only updateType is optional and defaults to 0.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject appUpdateInfo = jsonObject.getJSONObject("appVersionInfo");
            JSONObject cfgObject = appUpdateInfo.getJSONObject("versionUpdateInfo");
            UpdateInfo info = new UpdateInfo();
            info.setUpdateType(cfgObject.optInt("updateType",0));
            info.setUpdateMsg(appUpdateInfo.getString("versionUpdateDesc"));
            info.setAppUrl(appUpdateInfo.getString("versionDownUrl"));
            info.setAppVersion(appUpdateInfo.getString("versionNo"));
            info.setMD5(appUpdateInfo.getString("secretKey"));
            return info;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

}
