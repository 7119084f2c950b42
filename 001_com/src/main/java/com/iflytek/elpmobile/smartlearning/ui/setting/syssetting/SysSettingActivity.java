/*
 * Shows the system settings screen with the app version, an about-us entry and a manual update
 * check. Tapping the update row shows a loading dialog, and a stored preference then picks one of
 * two paths. One path runs the UpdateManager check; the other runs a grayscale check through
 * AppUpdateChecker and hands its HTTP result to UpdateChecker. Both paths end in a callback that
 * hides the loading dialog, and showing and hiding go through one lock so both paths share the
 * same dialog.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.syssetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.update.AppUpdateChecker;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpLoadInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateManager;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdatePrefs;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.AboutUsActivity;
import com.okhttplib.HttpInfo;

import java.io.IOException;

public class SysSettingActivity extends BaseActivitywithTitle implements
        View.OnClickListener, HeadView.HeadViewListener {

    private TextView versionText;
    private RelativeLayout aboutUsItem;
    private RelativeLayout updateItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because showVersion and bindClickListeners use the views it looks up.
        initViews3();
        showVersion();
        bindClickListeners();

        EventReporter.ExitEvents.reportExit(this);
    }

    private void initViews3() {
        // headView and mLoadingDialog come from the base class. The right side of the title bar is
        // hidden here, which is why onRightViewClick does nothing.
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        headView.setTitle("系统设置");
        headView.setOnHeadClickListener(this);
        aboutUsItem = (RelativeLayout) findViewById(R.id.setting_aboutus);
        updateItem = (RelativeLayout) findViewById(R.id.setting_update);
        versionText = (TextView) findViewById(R.id.update_item_prompt);
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);// 设置等待对话框样式

    }

    /**
     * 展示版本信息
     */
    private void showVersion() {
        // Reads the installed version name and shows it as the update row's prompt text.
        String curVersion = AppInfoUtils.getAppVersionName(this);
        versionText.setText(curVersion);
    }

    private void bindClickListeners() {
        aboutUsItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);
    }

    @Override
    protected View loadContentView() {
        // Supplies the sys_setting layout to the base class; the ids looked up in initViews3 must
        // exist in it.
        return LayoutInflater.from(this).inflate(R.layout.sys_setting, null);
    }

    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View rightView, View thirdView) {

    }

    /**
     * 打开关于我们界面
     */
    private void openAboutUs() {
        Intent intent = new Intent();
        intent.setClass(SysSettingActivity.this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Shown before either path starts. Every callback that ends a check calls hideLoading,
        // while onPostChoiced, onCancelChoiced and onIgnoreChoiced leave the dialog alone.
        showLoading("检查更新中...");

        // Only the stored value "1" selects the grayscale path; any other value, including none,
        // goes to the dialog-based check.
        if ("1".equals(UpdatePrefs.loadUpdateType(this))) {
            checkGrayscaleUpdate();

        } else {
            checkUpdateWithDialog();
        }

    }

    /**
     * 弹对话框更新
     */
    private void checkUpdateWithDialog() {

        final UpdateManager updateManager = new UpdateManager(SysSettingActivity.this, true,
                new UpdateCallback() {

                    @Override
                    public void onHasNew(final UpdateInfo updateInfo) {
                        // A new version only hides the loading dialog here, and a failure shows
                        // the same toast as being up to date.
                        hideLoading();
                    }

                    @Override
                    public void onAlreadyNew() {
                        hideLoading();
                        CustomToast.showToast(SysSettingActivity.this, "已是最新版本！",
                                2000);
                    }

                    @Override
                    public void onFailed(String error) {
                        hideLoading();
                        CustomToast.showToast(SysSettingActivity.this, "已是最新版本！",
                                2000);
                    }

                    @Override
                    public void onPostChoiced(boolean isDownloading) {
                    }

                    @Override
                    public void onCancelChoiced() {

                    }

                    @Override
                    public void onIgnoreChoiced() {

                    }
                }, false);
        // Starts the check; results come back through the callback above.
        updateManager.checkUpdate();
    }

    private void checkGrayscaleUpdate() {
        // Serialized to JSON and sent with the version check request.
        GrayscaleUpLoadInfo info = new GrayscaleUpLoadInfo();

        EnvironmentType type = EnvironmentType.RELEASE;
        if (!"RELEASE".equals("RELEASE")) {
            type = EnvironmentType.TEST;
        }
        // The channel number is the HG number if that channel is active, otherwise the ZhiKe
        // number, otherwise an empty string.
        String channelNo = "";
        if (AppInfo.isHGChannel()) {
            channelNo = AppInfo.HG_CHANNEL_NO;
        } else if (AppInfo.isZhiKeChannel()) {
            channelNo = AppInfo.ZHIKE_CHANNEL_NO;
        }

        AppUpdateChecker.getInstance(getApplication(),
                15).checkVersion(type, channelNo, info.toJsonString(),
                new com.iflytek.applib.download.UpdateCallback() {
                    @Override
                    public void onSuccess(final HttpInfo info) throws IOException {

                        // Posting to the main looper keeps dialog and toast work on the UI thread,
                        // whatever thread delivers this callback; onFaile does the same.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The loading dialog stays up here until UpdateChecker's callback
                                // hides it after reading the response.
                                showUpdateDialog(info);
                            }
                        });
                    }

                    @Override
                    public void onFaile(HttpInfo info) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                CustomToast.showToast(SysSettingActivity.this, "已是最新版本！",
                                        2000);
                            }
                        });
                    }
                });
    }

    /**
     * Feeds the grayscale HTTP result into UpdateChecker, using the same callback behaviour as the
     * dialog-based path.
     */
    private void showUpdateDialog(final HttpInfo httpInfo) {

        final UpdateChecker updateChecker = new UpdateChecker(SysSettingActivity.this, true,
                new UpdateCallback() {

                    @Override
                    public void onHasNew(final UpdateInfo updateInfo) {
                        hideLoading();
                    }

                    @Override
                    public void onAlreadyNew() {
                        hideLoading();
                        CustomToast.showToast(SysSettingActivity.this, "已是最新版本！",
                                2000);
                    }

                    @Override
                    public void onFailed(String error) {
                        hideLoading();
                        CustomToast.showToast(SysSettingActivity.this, "已是最新版本！",
                                2000);
                    }

                    @Override
                    public void onPostChoiced(boolean isDownloading) {
                    }

                    @Override
                    public void onCancelChoiced() {

                    }

                    @Override
                    public void onIgnoreChoiced() {

                    }
                }, false);
        // Hands over the response that AppUpdateChecker has already fetched.
        updateChecker.handleUpdateResponse(httpInfo, false);
    }

    @Override
    public void onClick(View view) {
        // Only the about-us and update rows register this listener, so any other id falls through
        // to the default.
        switch (view.getId()) {
            case R.id.setting_aboutus:
                openAboutUs();
                break;
            case R.id.setting_update:
                checkUpdate();
                break;

            default:
                break;
        }
    }

    /**
     * Shared monitor for showLoading and hideLoading, so a show and a dismiss never run at the
     * same time.
     */
    private final String dialogLocker = "dialog_locker";

    private void showLoading(String message) {
        synchronized (dialogLocker) {
            mLoadingDialog.show(message);
        }
    }

    private void hideLoading() {
        synchronized (dialogLocker) {
            mLoadingDialog.dismiss();
        }
    }
}
