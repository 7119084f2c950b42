/*
 * Shows the settings screen: it displays the installed version name, asks the update presenter
 * whether a newer build exists and shows or hides a dot from the answer, and logs the user out.
 * initData must run before initView, because initView uses the update presenter created there at
 * once. The presenters report back through the ICheckUpdateInfoView and ILogoutView callbacks in
 * this class, and only those callbacks change the dot and exit to login. Logout ends in the same
 * local sign-out whether the server call succeeds or fails.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.UpdateActivity;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.presenter.CheckUpdateInfoPresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILogoutView;
import com.iflytek.xrx.module_user_manager.common.presenter.LogoutPresenter;
import com.iflytek.xrx.module_user_manager.student.StudentLoginActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseMvpActivity implements ICheckUpdateInfoView, ILogoutView {

    private TextView versionText;
    /**
     * Red-dot marker beside the version text; only onNewVersion makes it visible, and both an
     * error and a no-new-version answer hide it.
     */
    private View dotView;
    private CheckUpdateInfoPresenter updatePresenter;
    private LogoutPresenter logoutPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_setting;
    }

    @Override
    public void initData() {
        updatePresenter = new CheckUpdateInfoPresenter(this);
        logoutPresenter = new LogoutPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("设置");
        dotView = $(R.id.v_dot);
        versionText = (TextView) $(R.id.tv_curr_version);
        versionText.setText("当前版本v" + TDevice.getVersionName());
        // Starts the update check with the fixed code STU01 and the current version code as a
        // string; the answer arrives later in one of the three update callbacks.
        updatePresenter.getCheckUpdateInfo("STU01", String.valueOf(TDevice.getVersionCode()));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        versionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // Opens the update screen whatever the dot state is, passing the version code,
                // version name and app name read from the device, plus the constants 2 and false
                // unchanged.
                UpdateActivity.start(
                        context, 2,
                        TDevice.getVersionCode(), TDevice.getVersionName(), TDevice.getAppName(context), false);
            }
        });
        $(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutPresenter.logout();
            }
        });
    }

    @Override
    public void onCheckUpdateInfoError(String errMsg) {
        // A failed check hides the dot instead of keeping whatever state it had before.
        dotView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNewVersion(CheckUpdateInfoModel updateInfo) {
        dotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoNewVersion(CheckUpdateInfoModel updateInfo) {
        dotView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLogoutSuccess(BaseResponse response) {
        exitToLogin();
    }

    @Override
    public void onLogoutError(String errMsg) {
        MyLogUtil.d("退出失败");
        // The failure is only logged; the user is still signed out locally, so the logout button
        // leaves this screen in both outcomes.
        exitToLogin();
    }

    /**
     * Clears the stored user first, then closes the activities held by the activity manager, and
     * then starts the login screen with this activity as the context.
     */
    private void exitToLogin() {
        UserManager.INSTANCE.logout(getAppContext());
        ActivityManager.getActivityManager().finishAllActivity();
        StudentLoginActivity.startForBack(this);
    }
}
