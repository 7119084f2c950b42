/*
 * Startup screen that first checks for an app update and then, when no update is taken, logs the
 * student in and routes to a target page. onCreate starts the update check; each result callback
 * and the update dialog's buttons end in dealLogin, which either reuses the current session, logs
 * in again through LoginPresenter.loginForStuSplash, or opens StudentLoginActivity. An intent
 * carrying the fromOut extra supplies encrypted credentials and a business code that
 * toBusinessPage turns into a router URI. DesktopReceiver relaunches this activity in a fresh task
 * with those extras copied from a broadcast.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.UpdateActivity;
import com.iflytek.lib_update.UpdateFragment;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.presenter.CheckUpdateInfoPresenter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;

public class SplashActivity extends BaseMvpActivity implements UpdateFragment.UpdateDialogButtonClickListener, ICheckUpdateInfoView, ILoginView {

    private LoginPresenter mLoginPresenter;
    private UpdateFragment mUpdateFragment;
    private CheckUpdateInfoModel checkUpdateInfoModel;

    private static final String ROLE_TYPE = "02";
    /**
     * Target page code read from a fromOut intent; it stays 0 for a normal launch, which
     * toBusinessPage maps to the main page.
     */
    private int business = 0;
    /**
     * hwId, stuHwId and hwType are only read when business is 4, and only then placed into the
     * do_homework URI.
     */
    private String hwId;
    private String stuHwId;
    private int hwType;
    /**
     * Recomputed before each non-fromOut login decision; false means this instance is not the root
     * of its task, so it finishes instead of logging in.
     */
    private boolean isActivityTaskRoot=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No login is attempted until one of this check's callbacks (error, new version, no new
        // version) or a dialog button runs.
        new CheckUpdateInfoPresenter(this)
                .getCheckUpdateInfo("STU01", String.valueOf(TDevice.getVersionCode()));
    }

    @Override
    public void onCheckUpdateInfoError(String e) {
        // A failed check is handled like no update: an external launch goes straight to login,
        // otherwise only the task root continues and any other instance closes.
        if (getIntent().hasExtra("fromOut")) {
            dealLogin(getIntent());
            return;
        }

        isActivityTaskRoot=isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
            return;
        }

        dealLogin(getIntent());
    }

    @Override
    public void onNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        // Kept so onClickEnsure can read the update type and version after the dialog buttons are
        // pressed.
        this.checkUpdateInfoModel = checkUpdateInfoModel;
        // The fragment is built only once; a later onNewVersion call reuses it with its earlier
        // settings rather than rebuilding from the new model.
        if (mUpdateFragment == null) {
            mUpdateFragment = UpdateFragment.newInstance(checkUpdateInfoModel.updateDesc,
                    checkUpdateInfoModel.versionName);
            mUpdateFragment.setCancelable(false);
            // A versionCode of 10000 selects a different dialog: title and version name hidden and
            // a fixed ensure label in place of the default one.
            if (this.checkUpdateInfoModel.versionCode == 10000) {
                mUpdateFragment.setEnabledTitle(false);
                mUpdateFragment.setEnabledVersionName(false);
                mUpdateFragment.setEnsureString("升级为智学网");
            } else {
                mUpdateFragment.setEnabledTitle(true);
                mUpdateFragment.setEnabledVersionName(true);
                mUpdateFragment.setEnsureString("");
            }
            // Type 1 always hides cancel; every other type, listed or not, hides it only for
            // versionCode 10000. Example: type 3 with versionCode 250 shows cancel, type 1 with
            // the same code does not.
            switch (checkUpdateInfoModel.updateType) {
                case 1:
                    mUpdateFragment.setCancelEnabled(false);
                    break;
                case 2:
                case 3:
                case 4:
                    mUpdateFragment.setCancelEnabled(this.checkUpdateInfoModel.versionCode == 10000 ? false : true);
                    break;
                default:
                    mUpdateFragment.setCancelEnabled(this.checkUpdateInfoModel.versionCode == 10000 ? false : true);
                    break;
            }
            mUpdateFragment.setUpdateDialogButtonClickListener(this);
        }

        // The dialog is not cancelable, so the user leaves it only through the ensure or cancel
        // buttons handled below.
        DialogFragmentHelper.showFragmentDialog(mUpdateFragment, getSupportFragmentManager(), "update");
    }

    @Override
    public void onNoNewVersion(CheckUpdateInfoModel model) {
        // Same continuation rules as a failed check.
        if (getIntent().hasExtra("fromOut")) {
            dealLogin(getIntent());
            return;
        }

        isActivityTaskRoot=isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
            return;
        }

        dealLogin(getIntent());
    }

    @Override
    public void onClickCancel() {
        // Declining the update continues to login by the same rules as when no update exists.
        if (getIntent().hasExtra("fromOut")) {
            dealLogin(getIntent());
            return;
        }

        isActivityTaskRoot=isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
            return;
        }

        dealLogin(getIntent());
    }

    @Override
    public void onClickEnsure() {
        // Without a model there is nothing to download, so the user is told to update manually and
        // startup carries on as if the update were declined.
        if (checkUpdateInfoModel == null) {
            ToastHelper.showToast(this, "新版本信息异常,请前往官网手动下载最新版本");
            if (getIntent().hasExtra("fromOut")) {
                dealLogin(getIntent());
                return;
            }

            isActivityTaskRoot=isActivityTaskRoot();
            if (!isActivityTaskRoot) {
                finish();
                return;
            }

            dealLogin(getIntent());
            return;
        }
        // Types 1 to 4 all open UpdateActivity and close this screen, so no login happens on these
        // paths. They differ only in the last argument: type 1 always passes true, types 2 to 4
        // pass true only for versionCode 10000.
        switch (checkUpdateInfoModel.updateType) {
            case 2:
            case 3:
            case 4:
                UpdateActivity.start(SplashActivity.this, 2, checkUpdateInfoModel.versionCode,
                        checkUpdateInfoModel.versionName, checkUpdateInfoModel.versionCode == 10000 ? "智学"
                                : TDevice.getAppName(SplashActivity.this),
                        checkUpdateInfoModel.versionCode == 10000 ? true : false);
                finish();
                break;
            case 1:
                UpdateActivity.start(SplashActivity.this, 2, checkUpdateInfoModel.versionCode,
                        checkUpdateInfoModel.versionName, checkUpdateInfoModel.versionCode == 10000 ? "智学"
                                : TDevice.getAppName(SplashActivity.this),
                        true);
                finish();
                break;
            // An unknown update type is handled like a missing model.
            default:
                ToastHelper.showToast(this, "新版本信息异常,请前往官网手动下载最新版本");
                if (getIntent().hasExtra("fromOut")) {
                    dealLogin(getIntent());
                    return;
                }

                isActivityTaskRoot=isActivityTaskRoot();
                if (!isActivityTaskRoot) {
                    finish();
                    return;
                }

                dealLogin(getIntent());
                break;
        }
    }

    private void dealLogin(Intent intent) {
        if (intent.hasExtra("fromOut")) {//入口不为启动页
            String loginName = intent.getStringExtra("username");
            String password = intent.getStringExtra("password");
            // Credentials arrive RC4-encrypted in the extras and are decrypted with
            // EncryptUtil.ENCRYPT_KEY before any comparison or login.
            loginName = EncryptUtil.decryRC4(loginName,
                    EncryptUtil.ENCRYPT_KEY);
            password = EncryptUtil.decryRC4(password,
                    EncryptUtil.ENCRYPT_KEY);
            // business falls back to 0 when absent, which leads to the main page.
            business = intent.getIntExtra("business", 0);
            if (business == 4) {
                hwId = intent.getStringExtra("hwId");
                stuHwId = intent.getStringExtra("stuHwId");
                hwType = intent.getIntExtra("hwType", 0);
            }
            // An existing session is reused only when the saved login name equals the incoming
            // one; a different name logs the current user out through UserManager before the new
            // login starts.
            if (UserManager.INSTANCE.isLogin()) {
                LoginRequest loginModelFromSp = LoginRequest.getLoginModelFromSp(this);
                if(loginModelFromSp.getLoginName().equals(loginName)){//账号没变化
                    toBusinessPage();
                }else{//切换不同账号
                    UserManager.INSTANCE.logout(getAppContext());
                    mLoginPresenter.loginForStuSplash(loginName, password, ROLE_TYPE);
                }
            } else {
                mLoginPresenter.loginForStuSplash(loginName, password, ROLE_TYPE);
            }
        } else {//入口为启动页
            LoginRequest loginModelFromSp = LoginRequest.getLoginModelFromSp(this);//获取之前登录信息
            // Missing saved data, an empty name or password, or a manual logout each send the user
            // to the login screen instead of an automatic login.
            if (loginModelFromSp == null || StringUtils.isEmpty(loginModelFromSp.getLoginName()) || StringUtils.isEmpty(loginModelFromSp.getPassword()) || UserManager.INSTANCE.isManualLogout(getAppContext())) {
                // The 2000 ms delay keeps the splash visible for two seconds before
                // StudentLoginActivity opens and this activity finishes.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StudentLoginActivity.start(SplashActivity.this);
                        finish();
                    }
                }, 2000);
            } else {
                String loginName = loginModelFromSp.getLoginName();
                String password = loginModelFromSp.getPassword();
                // The saved values are the ones stored by the last successful login, so they go
                // back through the same encrypting login path.
                mLoginPresenter.loginForStuSplash(loginName, password, ROLE_TYPE);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // dealLogin uses this presenter, so it has to exist before any update callback arrives.
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        // Android 5.0以上应用启动页状态栏的设置方法
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flags and asking to draw system bar backgrounds lets the
            // transparent status bar color apply while the layout extends under the status and
            // navigation bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * No progress UI here; the splash layout stays as it is during login.
     */
    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginSuccess(LoginResponse result) {
        // 更新文件上传状态
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        toBusinessPage();
    }

    private void toBusinessPage() {
        switch (business) {
            case 1:
                UIRouterManager.getInstance().openUri(SplashActivity.this, "app_student://student_main/que_list", null);
                break;
            case 2:
                UIRouterManager.getInstance().openUri(SplashActivity.this, "app_student://student_main/wrong_book", null);
                break;
            case 3:
                UIRouterManager.getInstance().openUri(SplashActivity.this, "app_student://student_main/learn", null);
                break;
            case 4:
                UIRouterManager.getInstance().openUri(SplashActivity.this,
                        "app_student://student_main/do_homework?hwId=" + hwId + "&stuHwId=" + stuHwId + "&hwType=" + hwType, null);
                break;
            default:
                UIRouterManager.getInstance().openUri(SplashActivity.this, "app_student://student_main", null);
                break;
        }
        // The splash finishes after routing in every case.
        finish();
    }

    @Override
    public void onLoginError(String errorMsg) {
        // Any failure of the two-step login, including rejected saved credentials, falls back to
        // the manual login screen.
        StudentLoginActivity.start(SplashActivity.this);
        finish();
    }

    /**
     * 判断当前Activity是否已经存在于栈底
     */
    private boolean isActivityTaskRoot() {
        return (isTaskRoot() && (getIntent() == null || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of a running instance goes straight to login handling with the new intent,
        // without a new update check.
        dealLogin(intent);
    }

    public static class DesktopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK together with CLEAR_TASK starts SplashActivity in a fresh task and removes
            // the activities that were in it before.
            Intent intent1 = new Intent();
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.setClass(context, SplashActivity.class);
            // Each extra is copied even when the broadcast lacks it; fromOut is then stored with a
            // null value, which still makes hasExtra("fromOut") true in SplashActivity.
            intent1.putExtra("fromOut", intent.getStringExtra("fromOut"));
            intent1.putExtra("username", intent.getStringExtra("username"));
            intent1.putExtra("password", intent.getStringExtra("password"));
            // business defaults to 1 here, unlike 0 in dealLogin, so a broadcast without it opens
            // the question list.
            intent1.putExtra("business", intent.getIntExtra("business", 1));
            intent1.putExtra("hwId", intent.getStringExtra("hwId"));
            intent1.putExtra("stuHwId", intent.getStringExtra("stuHwId"));
            intent1.putExtra("hwType", intent.getIntExtra("hwType", 0));
            context.startActivity(intent1);
        }
    }

}
