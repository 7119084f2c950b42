/*
 * Checks the server for a newer app version and drives the upgrade flow from the answer.
 * checkUpdate sends the current version and channel, along with a product code picked from the app
 * type, and reports the result to the UpdateCallback. In auto-check mode it also opens an
 * UpdatePrompter, unless the skip option is on and this version was already ignored. The prompter
 * reports the user's choice back through the UpdateChoiceListener methods. An upgrade choice
 * starts DownloaderService using the UpdateInfo stored by the last successful check, so a download
 * can only begin after checkUpdate has stored one.
 */
package com.iflytek.elpmobile.framework.ui.update;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.io.File;
import java.util.List;

/**
 * 升级检测，升级提示，触发升级的接口
 */
public class UpdateManager implements UpdateChoiceListener {

    /**
     * When false, a found version is only reported through onHasNew and then onCancelChoiced; no
     * dialog is shown.
     */
    private boolean autoCheck = false;//判断是否自动更新

    /**
     * Passed to the prompter as its skip flag, and also decides whether a previously ignored
     * version suppresses the dialog.
     */
    private boolean showOptional = false;//显示跳过选项

    private Context context = null;

    private UpdateCallback listener = null;

    private UpdatePrompter prompter = null;

    private UpdateInfo updateInfo = null;

    private String downloadPath = null;//下载目录

    /**
     * 构造函数
     *
     * @param context
     * @param autoCheck  是否自动版本升级
     * @param listener   回调接口
     * @param optionalUp 跳过选项
     */
    public UpdateManager(Context context, boolean autoCheck, UpdateCallback listener, boolean optionalUp) {
        this.context = context;
        this.autoCheck = autoCheck;
        this.showOptional = optionalUp;
        this.listener = listener;
    }

    public UpdateManager(Context context, UpdateCallback listener, boolean optionUp) {
        this(context, false, listener, optionUp);
    }

    /**
     * 检测版本信息，判断后触发提示层
     */
    public void checkUpdate() {
        // The product code depends only on AppConstants.appType; every type other than the two
        // named ones gets the last code.
        String product = "";
        if (AppType.POCKET == AppConstants.appType) {
            product = "KDKT01";
        } else if (AppType.STUDENT_ONLY == AppConstants.appType) {
            product = "STUDENT03";
        } else {
            product = "STUDENT01";
        }
        ManagerRegistry.getInstance().getNetworkManager().checkAppUpdate(context, product, AppInfo.APP_VERSION_NAME, AppInfo.CHANNEL_NO, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                // With a null context the response is dropped without any callback, since the
                // dialog and the service start both need it.
                if (context == null) {
                    return;
                }
                // A null parse result is read as "no newer version" and ends in onAlreadyNew; any
                // non-null result is treated as a new version.
                UpdateInfo update = UpdateInfo.parseUpdateInfoFromJson((String) response);
                if (update != null) {
                    // Without a listener the result is neither reported nor stored, so a later
                    // onPostChoice has no UpdateInfo and starts no download.
                    if (listener != null) {
                        listener.onHasNew(update);
                        updateInfo = update;
                        if (autoCheck) {//自动检测升级，弹窗提示
                            //从配置文件读取已忽略的版本
                            String versionID = PrefsStore.getString3("KEY_IGNOER_APP_VERSION_CODE", (String) null);
                            //比较服务器和配置问文件中的版本号
                            boolean equals = TextUtils.isEmpty(versionID) ? false : versionID.equals(update.getAppVersion());
                            // Example: the stored ignored version "5.2.0" matches the server's
                            // "5.2.0" with showOptional true, so no dialog appears and
                            // onCancelChoiced is called. With showOptional false the dialog
                            // appears even for that version. An empty or missing stored value
                            // never matches.
                            if (!(showOptional && equals)) {
                                prompter = new UpdatePrompter(context, update, UpdateManager.this);
                                prompter.showUpdateDialog(showOptional);
                            } else if (showOptional) {
                                listener.onCancelChoiced();
                            }
                        } else {
                            listener.onCancelChoiced();
                        }

                    }
                } else {
                    if (listener != null) {
                        listener.onAlreadyNew();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if (context == null) return;
                if (listener != null) {
                    listener.onFailed(description);
                }
            }
        });
    }

    /**
     * Creates APP_PATH + "/download/" if needed, keeps that absolute directory with a trailing
     * slash in downloadPath, and returns the apk path inside it; version "6.1.0" gives
     * ".../download/ZhiXueApp_Android_6.1.0.apk". Needs updateInfo to be non-null.
     */
    private String buildDownloadPath() {
        final String appDir = AppInfo.APP_PATH;

        final String downloadDir = appDir + "/download/";
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        downloadPath = file.getAbsolutePath() + "/";
        return downloadPath + "ZhiXueApp_Android_" + updateInfo.getAppVersion() + ".apk";
    }

    /**
     * Scans every running service for DownloaderService by class name, so a repeated upgrade tap
     * does not start a second download while one is running.
     */
    private boolean isDownloaderRunning() {
        boolean running = false;

        ActivityManager fieldActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serverList = fieldActivityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo si : serverList) {
            if (DownloaderService.class.getName().equals(
                    si.service.getClassName())) {
                running = true;
                break;
            }
        }

        return running;
    }

    @Override
    public void onPostChoice(boolean forceUpgrade) {
        //如果updateInfo为空，则不启动下载
        if (!isDownloaderRunning() && updateInfo != null) {
            String downloadPath = buildDownloadPath();
            // The download URL, the target file path and the whole UpdateInfo go to
            // DownloaderService as intent extras under these keys.
            Bundle bundle = new Bundle();
            bundle.putCharSequence("url", updateInfo.getAppUrl());
            bundle.putString("filePath", downloadPath);
            bundle.putSerializable("UpdateInfo", updateInfo);
            Intent intent = new Intent(context, DownloaderService.class);
            intent.putExtras(bundle);
            // From Android O, apps must use startForegroundService for this kind of start; older
            // versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
        // The listener is told about the upgrade choice even when no download was started, because
        // one was already running or no UpdateInfo was stored.
        listener.onPostChoiced(forceUpgrade);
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
