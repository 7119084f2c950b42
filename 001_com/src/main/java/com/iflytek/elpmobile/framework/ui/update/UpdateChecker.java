/*
 * Parses the update-check HTTP response, decides whether to prompt the user, and starts
 * DownloaderService when the user goes ahead. handleUpdateResponse checks the code; POCKET apps
 * parse "data" with parseGrayscaleInfo, and other apps use parseLoginScopedInfo, which yields an
 * update only when loginOutStatus matches the login state. A found update is reported with
 * onHasNew, then either ends at once with onCancelChoiced or opens UpdatePrompter with this object
 * as its UpdateChoiceListener. The prompter's choices return through onPostChoice, onCancelChoice
 * and onIgnoreChoice and are forwarded to the UpdateCallback. updateInfo carries the parsed update
 * from the response to onPostChoice.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.okhttplib.HttpInfo;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class UpdateChecker implements UpdateChoiceListener {

    /**
     * Set by handleUpdateResponse and read by onPostChoice when the prompt reports a choice; null
     * means no update applies.
     */
    private UpdateInfo updateInfo;

    private UpdatePrompter updateDialog;

    private final int successCode = 200;

    private Context context;

    /**
     * parseGrayscaleInfo also clears this when a version repeats, which makes handleUpdateResponse
     * skip the dialog.
     */
    private boolean showIgnoreOption = false;

    private UpdateCallback listener;

    private boolean skipIgnoredVersion = false;

    /**
     * Static, so it persists across checker instances for the life of the process and remembers
     * the last grayscale version seen.
     */
    public static String lastVersion = "";

    public UpdateChecker(Context context,  boolean showIgnoreOption, UpdateCallback listener, boolean skipIgnoredVersion) {
        this.context = context;
        this.showIgnoreOption = showIgnoreOption;
        this.skipIgnoredVersion = skipIgnoredVersion;
        this.listener = listener;
    }

    public UpdateChecker(Context context, UpdateCallback listener, boolean skipIgnoredVersion) {
        this(context, false, listener, skipIgnoredVersion);
    }

    /**
     * Every non-update path reports onAlreadyNew: a non-200 code, an update that does not apply,
     * or any exception while parsing.
     */
    public void handleUpdateResponse(HttpInfo httpInfo, boolean isLogin) {
        try {
            JSONObject json = new JSONObject(httpInfo.getRetDetail());

            // 获取成功
            if (json.optInt("code") == successCode) {

                if(AppType.POCKET == AppConstants.appType) {
                    updateInfo = parseGrayscaleInfo(json.optString("data"), isLogin);
                } else {
                    updateInfo = parseLoginScopedInfo(json.optString("data"), isLogin);
                }

                if (updateInfo != null) {

                    if (listener != null) {
                        listener.onHasNew(updateInfo);
                        // Without the ignore option no dialog is shown; the caller gets onHasNew
                        // followed at once by onCancelChoiced.
                        if (!showIgnoreOption) {
                            listener.onCancelChoiced();
                        } else {
                            // 显示忽略按钮或跳过忽略的版本
                            String ignoreVersionCode = PrefsStore.getString("KEY_IGNOER_APP_VERSION_CODE", null);
                            // A null or empty stored value means no version has been ignored.
                            boolean isIgnoredVersion = !TextUtils.isEmpty(ignoreVersionCode) && ignoreVersionCode.equals(updateInfo.getAppVersion());
                            if (skipIgnoredVersion && isIgnoredVersion) {
                                listener.onCancelChoiced();
                            } else {
                                // 弹出更新操作框
                                updateDialog = new UpdatePrompter(context, updateInfo, this);
                                // The prompter reports the user's choice back to this object
                                // through UpdateChoiceListener.
                                updateDialog.showUpdateDialog(skipIgnoredVersion);
                            }
                        }
                    }
                } else {
                    if (listener != null) listener.onAlreadyNew();
                }

            } else {
                if (listener != null) listener.onAlreadyNew();
            }

        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
            if (listener != null) listener.onAlreadyNew();
        }
    }

    /**
     * 解析灰度化升级信息
     *
     * @param jsonString
     * @param isLogin
     * @return
     */
    private UpdateInfo parseGrayscaleInfo(String jsonString, boolean isLogin) {
        Gson gson = new Gson();
        UpdateInfo info = null;
        try {
            GrayscaleUpdateInfo grayscaleUpdateInfo = gson.fromJson(jsonString, GrayscaleUpdateInfo.class);
            if (grayscaleUpdateInfo != null) {
                info = new UpdateInfo();
                info.setAppUrl(grayscaleUpdateInfo.getDownloadPath());
                info.setAppVersion(grayscaleUpdateInfo.getNewVersion());
                info.setMD5(grayscaleUpdateInfo.getSecretKey());
                info.setUpdateMsg(grayscaleUpdateInfo.getMemo());

                int type;
                // upPolicy 10 gives UPDATE_TYPE_FORCE (1); 0 or any other value gives
                // UPDATE_TYPE_SUGGESTION (0).
                if (grayscaleUpdateInfo.getUpPolicy() == 10) {
                    type = UpdateInfo.UPDATE_TYPE_FORCE;
                } else {
                    type = UpdateInfo.UPDATE_TYPE_SUGGESTION;
                }
                // 灰度化上线情况下，相同版本号只提示一次
                if (skipIgnoredVersion && TextUtils.equals(lastVersion, grayscaleUpdateInfo.getNewVersion())) {
                    showIgnoreOption = false;
                }
                lastVersion = grayscaleUpdateInfo.getNewVersion();

                info.setUpdateType(type);
                return info;
            } else {
                return null;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * 解析带有登录界定的升级信息
     *
     * @param jsonString
     * @param isLogin
     * @return
     */
    private UpdateInfo parseLoginScopedInfo(String jsonString, boolean isLogin) {
        Gson gson = new Gson();
        GrayscaleUpdateInfo grayscaleUpdateInfo = gson.fromJson(jsonString, GrayscaleUpdateInfo.class);
        // "1" applies only when logged out and "0" only when logged in; any other status returns
        // null. A null Gson result, as for empty data, throws here, and the caller's catch reports
        // onAlreadyNew.
        if ((grayscaleUpdateInfo.getLoginOutStatus().equals("1") && !isLogin)
                || (grayscaleUpdateInfo.getLoginOutStatus().equals("0") && isLogin)) {
            UpdateInfo info = new UpdateInfo();
            info.setAppUrl(grayscaleUpdateInfo.getDownloadPath());
            info.setAppVersion(grayscaleUpdateInfo.getNewVersion());
            info.setMD5(grayscaleUpdateInfo.getSecretKey());
            info.setUpdateMsg(grayscaleUpdateInfo.getMemo());

            int type;
            if (grayscaleUpdateInfo.getUpPolicy() == 10) {
                type = UpdateInfo.UPDATE_TYPE_FORCE;
            } else {
                type = UpdateInfo.UPDATE_TYPE_SUGGESTION;
            }

            info.setUpdateType(type);
            return info;
        } else {
            return null;
        }
    }

    /**
     * Uses the same directory and file name pattern as DownloaderService, whose MD5 check and
     * installer read that computed path; it also records the directory in downloadDirPath.
     */
    private String getApkFilePath() {
        String path = AppInfo.APP_PATH + "/download/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        downloadDirPath = file.getAbsolutePath() + "/";
        return downloadDirPath + "ZhiXueApp_Android_" + updateInfo.getAppVersion() + ".apk";
    }

    private String downloadDirPath;

    private boolean isDownloaderRunning() {
        boolean isRunning = false;
        android.app.ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the downloader by class name among running services; when it is already running,
        // onPostChoice sends no second start request.
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        String myServiceName = DownloaderService.class.getName();
        for (ActivityManager.RunningServiceInfo item : serviceInfos) {
            String serviceName = item.service.getClassName();
            if (myServiceName.equals(serviceName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    @Override
    public void onPostChoice(boolean download) {
        // 打开downloader服务
        if (!isDownloaderRunning() && updateInfo != null) {

            Bundle bundle = new Bundle();
            bundle.putCharSequence("url", updateInfo.getAppUrl());
            bundle.putString("filePath", getApkFilePath());
            bundle.putSerializable("UpdateInfo", updateInfo);

            Intent intent = new Intent(context, DownloaderService.class);
            intent.putExtras(bundle);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Pairs with the startForeground call in DownloaderService.onCreate, which
                // services started this way must make.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        // listener is not null-checked here. This is reached only through the prompter, which
        // handleUpdateResponse creates only when listener is non-null.
        listener.onPostChoiced(download);
    }

    @Override
    public void onCancelChoice() {
        listener.onCancelChoiced();
    }

    @Override
    public void onIgnoreChoice() {
        listener.onIgnoreChoiced();
    }


}
