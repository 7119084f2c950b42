/*
 * Screen that asks the server whether a newer app build exists, then guides the user through
 * downloading and installing it. start writes the launch extras, initData reads them back, and
 * initView binds the views and runs the first check. The presenter answers through onNewVersion,
 * onNoNewVersion or onCheckUpdateInfoError, which set downloadUrl and switch between the button,
 * the progress bar and the progress text. Download progress and completion arrive through the two
 * Subscribe methods, delivered on the main thread. Which widgets are visible, and the progress
 * text itself, act as the screen's state: button for check or download, bar for downloading,
 * success text for install.
 */
package com.iflytek.lib_update;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.event.DownloadApkEvent;
import com.iflytek.lib_update.event.UpdateProgressEvent;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.presenter.CheckUpdateInfoPresenter;
import com.iflytek.lib_update.service.UpgradeService;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 检测更新页面
 */
public class UpdateActivity extends BaseMvpActivity implements ICheckUpdateInfoView {

    /**
     * Extra keys shared by start and initData; the force flag uses the literal key "isForce" in
     * both places instead of a constant.
     */
    private static final String EXTRA_UPDATE_TYPE = "EXTRA_UPDATE_TYPE";
    private static final String EXTRA_VERSION_CODE = "EXTRA_VERSION_CODE";
    private static final String EXTRA_VERSION_NAME = "EXTRA_VERSION_NAME";
    private static final String EXTRA_APP_NAME = "EXTRA_APP_NAME";
    /**
     * Values for the type extra: checkUpdate maps them to the request type strings, and initData
     * falls back to TYPE_TEA when the extra is missing.
     */
    public static final int TYPE_TEA = 1;
    public static final int TYPE_STU = 2;

    /**
     * Marker applied to the type parameter of start; it declares no members.
     */
    public @interface UPDATE_TYPE {
    }

    /**
     * Set only in onNewVersion; while it is null or empty, the update button runs the check again
     * instead of downloading.
     */
    private String downloadUrl;
    private int mType;
    private int mCurrVersionCode;
    private String mCurrVersionName;
    private String mAppName;
    private CheckUpdateInfoPresenter mCheckUpdateInfoPresenter;
    private FrameLayout fl_update;
    private ImageView iv_logo;
    private TextView tv_app_name;
    private TextView tv_update_description;
    private TextView tv_curr_version;
    private Button btn_update;
    private ProgressBar pb_update;
    private TextView tv_update_progress;
    private boolean isForce = false;

    /**
     * 开启更新页面
     *
     * @param context         上下文
     * @param type            类型
     * @param currVersionCode 当前版本号
     * @param currVersionName 当前版本名称
     * @param appName         app名称
     * @param isForce         是否强制更新
     */
    public static void start(Context context,
                             @UPDATE_TYPE int type,
                             int currVersionCode,
                             String currVersionName,
                             String appName,
                             boolean isForce) {

        // The keys here must match the ones initData reads. A missing extra falls back to
        // TYPE_TEA, version code 0, null strings and false.
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(EXTRA_VERSION_CODE, currVersionCode);
        intent.putExtra(EXTRA_VERSION_NAME, currVersionName);
        intent.putExtra(EXTRA_APP_NAME, appName);

        intent.putExtra(EXTRA_UPDATE_TYPE, type);
        intent.putExtra("isForce", isForce);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_UPDATE_TYPE, TYPE_TEA);
        mCurrVersionCode = intent.getIntExtra(EXTRA_VERSION_CODE, 0);
        mCurrVersionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        mAppName = intent.getStringExtra(EXTRA_APP_NAME);
        isForce = intent.getBooleanExtra("isForce", false);
        mCheckUpdateInfoPresenter = new CheckUpdateInfoPresenter(this);
    }

    @Override
    public void initView() {
        fl_update = $(R.id.fl_update);
        iv_logo = $(R.id.iv_logo);
        tv_app_name = $(R.id.tv_app_name);
        tv_update_description = $(R.id.tv_update_description);
        tv_curr_version = $(R.id.tv_curr_version);
        btn_update = $(R.id.btn_update);
        pb_update = $(R.id.pb_update);
        tv_update_progress = $(R.id.tv_update_progress);

        // The version name is shown as given, so a missing extra would print null after the v
        // prefix.
        tv_curr_version.setText("当前版本号：v" + mCurrVersionName);
        tv_app_name.setText(mAppName);
        // Looks up the launcher icon by name among this package's mipmap resources; getIdentifier
        // returns 0 when no such resource exists.
        iv_logo.setImageResource(getResources().getIdentifier("ic_launcher", "mipmap", getPackageName()));

        // The first check runs only after the views are bound, because every presenter callback
        // writes to them.
        checkUpdate();
    }

    private void checkUpdate()
    {
        // Any mType other than TYPE_TEA or TYPE_STU leaves the type empty, and the request is
        // still sent.
        String updateType = "";
        if (mType == TYPE_TEA) {
            updateType = "TEA01";
        } else if (mType == TYPE_STU) {
            updateType = "STU01";
        }
        // Each of the three presenter callbacks calls hideProgress, so every possible answer
        // closes this indicator.
        showProgress();
        // The version code is sent as its decimal string, for example 205 becomes "205".
        mCheckUpdateInfoPresenter.getCheckUpdateInfo(updateType, String.valueOf(mCurrVersionCode));
    }

    @Override
    public void initEvent()
    {
        super.initEvent();

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With a known URL the button hides itself and starts the download service, which saves
        // new_class.apk under the app storage root. Without a URL, because no check has succeeded
        // yet or none found a new version, the tap runs the check again.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(downloadUrl)) {
                    tv_update_progress.setVisibility(View.VISIBLE);
                    pb_update.setVisibility(View.VISIBLE);
                    btn_update.setVisibility(View.GONE);

                    // Shows 0% right away, so the line is not blank before the first progress
                    // event arrives.
                    tv_update_progress.setText("正在升级 0%");
                    UpgradeService.startForDownload(view.getContext(), downloadUrl, AppConfigHelper.getInstance().getAPP_STORAGE_ROOT(), "new_class.apk");

                } else {
                    checkUpdate();
                }

            }
        });
        // The progress text also marks the finished state. A tap installs the APK at the upgrade
        // path only when the text equals the download-success string. Taps while the download is
        // running do nothing.
        tv_update_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getString(R.string.update_download_success).equals(tv_update_progress.getText().toString())) {
                    TDevice.installAPK(view.getContext(), new File(CommonUtils.getUpgradeApkPath()));

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeUpdateProgressEvent(UpdateProgressEvent event) {
        // Each event re-applies the whole downloading layout, so the display is right whether or
        // not the button click set it up first.
        downloading(event.mProgress);
    }

    /**
     * Hides the button and shows the bar and text; a progress of 42 sets the bar to 42 and the
     * text to the upgrading message with 42%.
     */
    private void downloading(int progress) {
        btn_update.setVisibility(View.GONE);
        pb_update.setVisibility(View.VISIBLE);
        pb_update.setProgress(progress);
        tv_update_progress.setVisibility(View.VISIBLE);
        tv_update_progress.setText("正在升级 " + progress + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDownloadApkEvent(DownloadApkEvent event) {
        // Type 1 switches to the finished layout. Type -1 shows a failure toast and brings the
        // button back, so a tap retries with the same downloadUrl. Any other value is ignored.
        switch (event.mType) {
            case 1:
                downloaded();
                break;
            case -1:
                ToastHelper.showToast(this, "安装包下载失败");
                btn_update.setVisibility(View.VISIBLE);
                tv_update_progress.setVisibility(View.GONE);
                pb_update.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCheckUpdateInfoError(String error) {
        // Resets the screen to check mode and relabels the button for checking. downloadUrl keeps
        // its earlier value, so a URL from an earlier successful check would still start a
        // download.
        hideProgress();
        tv_update_progress.setVisibility(View.GONE);
        pb_update.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        tv_update_description.setText("暂无更新");
        btn_update.setText("检测更新");
        ToastHelper.showCommonToast(this, error);
    }

    @Override
    public void onNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        hideProgress();
        // Storing the URL here is what turns the next button tap from checking into downloading.
        downloadUrl = checkUpdateInfoModel.apkUrl;
        tv_update_progress.setVisibility(View.GONE);
        pb_update.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);

        tv_update_description.setText(checkUpdateInfoModel.updateDesc);
        // When the model reports the package as already downloaded, the screen jumps straight to
        // the finished layout, so a tap on the text installs it.
        if (checkUpdateInfoModel.isDownloaded) {
            downloaded();
        }
    }

    private void downloaded() {
        // The click handler on the progress text matches the exact success string set below;
        // changing either string breaks the install tap.
        pb_update.setProgress(100);
        btn_update.setVisibility(View.GONE);
        tv_update_progress.setVisibility(View.VISIBLE);
        tv_update_progress.setText(R.string.update_download_success);
    }

    @Override
    public void onNoNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        hideProgress();
        ToastHelper.showToast(this, "已是最新版本");
        tv_update_progress.setVisibility(View.GONE);
        pb_update.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        // Shows the model's desc field, not updateDesc, and leaves downloadUrl unchanged.
        tv_update_description.setText(checkUpdateInfoModel.desc);
        btn_update.setText("检测更新");    }
}
