/*
 * Runs the launch screen. It asks for the storage permission and then the phone permission, shows
 * the agreement view or starts an update check, and then sends the user to the guide, login, auth
 * or main screen. Control moves through callbacks: requestNetworkConfig picks a channel or app
 * update path, and each update outcome ends in decideNextStep, which shows guide pages, sends a
 * navigate message or runs one of the auto-login requests. Navigation goes through SplashHandler
 * on the main looper, which may first show an ad with a skip countdown before gotoPage starts the
 * target activity and finishes this one. Fields such as the stored credentials, updateInfo and the
 * skip button's tag are written by one step and read by a later one.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.app.zxcorelib.utils.AgreementHelper;
import com.iflytek.app.zxcorelib.utils.DeviceSecurityUtils;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.app.zxcorelib.utils.permission.Permissions.RecordPermissions;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.update.AppUpdateChecker;
import com.iflytek.elpmobile.assignment.AssignmentNavigator;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpDnsResolver;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.okhttp.HeaderInterceptor;
import com.iflytek.elpmobile.framework.network.okhttp.OkHttpCallback;
import com.iflytek.elpmobile.framework.network.request.RequestBuilder;
import com.iflytek.elpmobile.framework.network.request.RequestTask;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.agreement.SignAgreementView;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.update.DownloaderService;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateManager;
import com.iflytek.elpmobile.framework.ui.update.UpdatePrefs;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.OpaqueBitmapImageView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.CountDownTimer2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.view.UpdateProgressDialog;
import com.loopj.android.http.RequestParams;
import com.okhttplib.HttpInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity that listens for clicks on the skip button and the background, and for agreement
 * acceptance from SignAgreementView.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, SignAgreementView.AgreementListener {
    /**
     * Message codes for SplashHandler. The first three are also the page types that gotoPage
     * switches on. MSG_SHOW_AD carries the real target page in arg1, so an ad can be shown before
     * that page opens.
     */
    private static final int MSG_OPEN_MAIN = 0, MSG_OPEN_LOGIN = 1, MSG_OPEN_AUTH = 2, MSG_UPDATE_PROGRESS = 3, MSG_SHOW_AD = 4, MSG_CHECK_LOGIN = 5;
    /**
     * splashDuration is the length of the ad countdown in milliseconds. It runs with one-second
     * ticks.
     */
    private final long splashDuration = 3000L, guideShowDelayed = 1500L;
    /**
     * Created only after both permissions are granted. Every method that posts to it runs after
     * that point.
     */
    private SplashHandler handler;
    /**
     * Set by the onHasNew callbacks. Read when an ignored version is stored and when the download
     * progress dialog is built.
     */
    private UpdateInfo updateInfo;
    /**
     * Filled by isLoggedIn and read by autoLogin and the login requests. Empty strings mean no
     * stored credentials.
     */
    private String studentNumber = "", studentPwd = "";
    private GuideViewPager viewPager;
    private RelativeLayout rootView;
    private Button skipBtn;
    /**
     * Countdown for the ad screen. It is cancelled both in gotoPage and in onDestroy, so it cannot
     * fire after the screen has been left.
     */
    private SkipCountdownTimer timer;
    private UpdateProgressDialog downloadDialog;
    /**
     * Non-null only once the download service has connected. onDestroy checks it to decide whether
     * to unbind.
     */
    private DownloaderService.DownloaderBinder downloadBinder;
    private DownloadServiceConnection downloadConnection;
    private SignAgreementView signAgreementView;
    private long startTime;


    /**
     * Does nothing for a null context. NEW_TASK lets it start from a non-activity context, and
     * CLEAR_TOP removes activities above an existing instance.
     */
    public static final void start(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_splash);
        mNeedFinishFinishAnim = false;
        // If the native signature check fails, the activity finishes before any permission, view
        // or network work is done.
        if (!PackageUtils.jniCheckSignature(this)) {
            finish();
            return;
        }
        PrefsStore.putInt2("key_user_api_gateway", 0);

        // The phone request is made only inside the storage callback, so the two are asked one
        // after the other. A denial at either step only shows a settings tip: the handler is never
        // created and the flow stops on this screen.
        PermissionManager.with(this)
                .permission(RecordPermissions.STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        PermissionManager.with(SplashActivity.this)
                                .permission(RecordPermissions.PHONE)
                                .request(new PermissionCallback() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        // Bound to the main looper so that messages sent from
                                        // network callbacks are handled on the UI thread. It must
                                        // exist before initViews and the update check, because
                                        // both lead to code that posts to it.
                                        handler = new SplashHandler(Looper.getMainLooper(), SplashActivity.this);
                                        initViews();
                                        //没有授权协议，进入授权页面；有的话检测是否需要更新
                                        if (AgreementHelper.getInstance().needSignAgreement(SplashActivity.this)) {
                                            signAgreementView.setVisibility(View.VISIBLE);
                                        } else {
                                            requestNetworkConfig();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        PermissionManager.showPermissionTip(SplashActivity.this, "请在设置中开启通话权限，以正常使用智学网功能。", true);
                                    }
                                });
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        PermissionManager.showPermissionTip(SplashActivity.this, "请在设置中开启存储权限，以正常使用智学网功能。", true);
                    }
                });
    }

    /**
     * Looks up the skip button and background and makes this activity their click listener. It
     * runs the system check, which may only show a dialog and does not stop the flow, then wires
     * the agreement view to onAgree.
     */
    private void initViews() {
        //跳过按钮
        skipBtn = (Button) findViewById(R.id.button_skip);
        skipBtn.setOnClickListener(this);
        //启动页背景
        rootView = (RelativeLayout) findViewById(R.id.main);
        rootView.setOnClickListener(this);
        //非法版本检测
        checkSystemLegality();
        signAgreementView = (SignAgreementView) findViewById(R.id.sign_agreement_view);
        signAgreementView.setAgreementListener(this);
    }

    /**
     * On the first launch it shows the guide pages and clears the flag, so later launches skip
     * them; the guide's last page then opens login. Otherwise a user without a stored login goes
     * to login, and a logged-in user goes through autoLogin.
     */
    private void decideNextStep() {
        if (isFirstLogin()) {
            showGuidePages();
            PrefsStore.putBoolean2("KEY_IS_FIRST_LOGIN", false);
        } else if (!isLoggedIn()) {
            sendNavigateMessage(MSG_OPEN_LOGIN);
        } else {
            autoLogin();
        }
    }

    /**
     * For the two channels without ads, or when no current ad exists, it sends the page message
     * straight away. Otherwise it wraps the target: sendNavigateMessage(MSG_OPEN_MAIN) with an ad
     * present sends what=MSG_SHOW_AD and arg1=0, then showAdSplash(0) runs, and when the countdown
     * ends gotoPage(0) opens MainActivity.
     */
    private void sendNavigateMessage(int msgType) {
        //智科和河工无广告
        boolean hasNoAdVersion = AppInfo.isZhiKeChannel() || AppInfo.isHGChannel();
        if (hasNoAdVersion || SplashAdManager.getInstance().getCurrentAd(this) == null) {
            handler.sendEmptyMessage(msgType);
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_AD;
            msg.arg1 = msgType;
            handler.sendMessage(msg);
        }
    }

    /**
     * Fades in the ad bitmap as the background, falling back to the welcome drawable resource. It
     * stores the target page in the skip button's tag so onClick can navigate there, and starts a
     * three-second countdown that navigates when it finishes.
     */
    private void showAdSplash(int msgType) {
        BitmapDrawable bmDrawable = new BitmapDrawable(SplashAdManager.getInstance().getSplashBitmap(R.drawable.welcome_bg, this));
        ViewBitmapUtils.fadeIn(rootView);
        // setBackground exists from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackground(bmDrawable);
        } else {
            rootView.setBackgroundDrawable(bmDrawable);
        }
        skipBtn.setVisibility(View.VISIBLE);
        skipBtn.setTag(msgType);
        // Each tick shows the remaining seconds. With 3000 ms and 1000 ms ticks, the label counts
        // down before onFinish shows zero.
        timer = new SkipCountdownTimer(splashDuration, 1000, msgType);
        timer.start();
    }

    /**
     * The confirm dialog appears only for a special device without a special display. Its command
     * only enables the core through AppEngine; launch continues either way.
     */
    private void checkSystemLegality() {
        if (OSUtils.isSpecialDevice() && !OSUtils.isSpecialDisplay()) {
            MessageBox.showConfirm(this, "检测到非法系统版本，请联系老师处理", new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    AppEngine.getInstance().setCoreEnabled(true);
                }
            });
        }
    }

    /**
     * Starts the HTTP DNS config request without waiting for it, then asks for the update type. A
     * non-empty type is saved; "1" selects the channel update path. Any other value, an empty
     * value or a failed request falls back to the app update path.
     */
    private void requestNetworkConfig() {
        startTime = System.currentTimeMillis();
        configureHttpDns();
        AppEngine.getInstance().getNetworkManager().getUpdateType(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object resObj) {
                String updateType = resObj.toString();
                if (!TextUtils.isEmpty(updateType)) {
                    UpdatePrefs.saveUpdateType(SplashActivity.this, updateType);
                    if ("1".equals(updateType)) {
                        checkChannelUpdate();
                    } else {
                        checkAppUpdate();
                    }
                } else {
                    checkAppUpdate();
                }
            }

            @Override
            public void onFailed(int errorID, String errorMsg) {
                checkAppUpdate();
            }
        });
    }

    /**
     * Uses the channel number of whichever of the two special channels is active, or an empty id
     * otherwise. A successful response is handed to showUpdateFromResponse. A failure goes through
     * sendCheckLoginMessage, so decideNextStep still runs on the main looper.
     */
    private void checkChannelUpdate() {
        AppUpdateChecker checker = AppUpdateChecker.getInstance(getApplication(), 2);
        EnvironmentType environmentType = EnvironmentType.RELEASE;
        environmentType = "RELEASE".equals("RELEASE") ? EnvironmentType.RELEASE : EnvironmentType.TEST;
        String channelId = "";
        if (AppInfo.isHGChannel()) {
            channelId = AppInfo.HG_CHANNEL_NO;
        } else if (AppInfo.isZhiKeChannel()) {
            channelId = AppInfo.ZHIKE_CHANNEL_NO;
        }
        checker.checkVersion(environmentType, channelId, "", new com.iflytek.applib.download.UpdateCallback() {
            @Override
            public void onSuccess(final HttpInfo info) throws IOException {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateFromResponse(info);
                    }
                });
            }

            @Override
            public void onFaile(HttpInfo info) {
                sendCheckLoginMessage();
            }
        });
    }

    /**
     * Every outcome except a forced update ends in decideNextStep. A forced update binds the
     * download service and shows the progress dialog instead, so the user stays on this screen.
     */
    private void checkAppUpdate() {
        UpdateManager updateManager = new UpdateManager(this, true, new UpdateCallback() {
            @Override
            public void onHasNew(UpdateInfo info) {
                // Only remembers the offer. The choice callbacks that follow decide what happens
                // next.
                updateInfo = info;
            }

            @Override
            public void onFailed(String failedMsg) {
                decideNextStep();
            }

            @Override
            public void onAlreadyNew() {
                decideNextStep();
            }

            @Override
            public void onPostChoiced(boolean isForceUpdate) {
                // Reports the user's choice, with isForceUpdate sent as the string "true" or
                // "false".
                Map<String, String> params = new HashMap<>();
                params.put("isForceUpdate", String.valueOf(isForceUpdate));
                LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1002", params);
                if (isForceUpdate) {
                    //绑定下载服务
                    Intent intent = new Intent(SplashActivity.this, DownloaderService.class);
                    downloadConnection = new DownloadServiceConnection();
                    // BIND_AUTO_CREATE creates the service if needed. Progress then reaches the
                    // handler through DownloadServiceConnection.
                    bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    // A progress value of 0 makes showDownloadProgress create and show the dialog
                    // before the first real progress update arrives.
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    decideNextStep();
                }
            }

            @Override
            public void onCancelChoiced() {
                decideNextStep();
            }

            @Override
            public void onIgnoreChoiced() {
                // Stores the offered version code so a later check can skip it. The null check
                // covers a call without an earlier onHasNew.
                if (updateInfo != null) {
                    PrefsStore.putInt2("KEY_IGNOER_APP_VERSION_CODE", updateInfo.getAppVersion());
                }
                decideNextStep();
            }
        }, true);
        updateManager.checkUpdate();
    }

    /**
     * Handles the response the channel checker already fetched rather than requesting again. Its
     * callbacks copy those in checkAppUpdate, so a change to one set must be made in the other as
     * well.
     */
    private void showUpdateFromResponse(HttpInfo httpInfo) {
        UpdateChecker updateChecker = new UpdateChecker(this, true, new UpdateCallback() {
            @Override
            public void onHasNew(UpdateInfo info) {
                updateInfo = info;
            }

            @Override
            public void onFailed(String failedMsg) {
                decideNextStep();
            }

            @Override
            public void onAlreadyNew() {
                decideNextStep();
            }

            @Override
            public void onPostChoiced(boolean isForceUpdate) {
                Map<String, String> params = new HashMap<>();
                params.put("isForceUpdate", String.valueOf(isForceUpdate));
                LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1002", params);
                if (isForceUpdate) {
                    //绑定下载服务
                    Intent intent = new Intent(SplashActivity.this, DownloaderService.class);
                    downloadConnection = new DownloadServiceConnection();
                    bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    decideNextStep();
                }
            }

            @Override
            public void onCancelChoiced() {
                decideNextStep();
            }

            @Override
            public void onIgnoreChoiced() {
                if (updateInfo != null) {
                    PrefsStore.putInt2("KEY_IGNOER_APP_VERSION_CODE", updateInfo.getAppVersion());
                }
                decideNextStep();
            }
        }, true);
        updateChecker.handleUpdateResponse(httpInfo, true);
    }

    /**
     * Posts MSG_CHECK_LOGIN so decideNextStep runs on the main looper when called from a failure
     * callback.
     */
    private void sendCheckLoginMessage() {
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_LOGIN;
        handler.sendMessage(msg);
    }

    /**
     * Builds one image page per drawable, plus an inflated last page with an experience button.
     * That button sends MSG_OPEN_LOGIN directly, so no ad is shown on the way from the guide to
     * login.
     */
    private void showGuidePages() {
        List<View> views = new ArrayList<View>();
        viewPager = (GuideViewPager) findViewById(R.id.view_pager);
        viewPager.setVisibility(View.VISIBLE);

        // Adding drawables here adds image pages. The inflated page is always appended after them
        // as the last page.
        int[] imageResourceIds = new int[]{R.drawable.guide_page_1};

        for (int i = 0; i < imageResourceIds.length; i++) {
            OpaqueBitmapImageView imageView = new OpaqueBitmapImageView(this);
            imageView.setBackgroundResource(imageResourceIds[i]);
            views.add(imageView);
        }
        View guidePage3 = LayoutInflater.from(this).inflate(R.layout.guide_page, null);
        OpaqueBitmapImageView ivThird = (OpaqueBitmapImageView) guidePage3.findViewById(R.id.guide_page_no_point);
        ivThird.setImageResource(R.drawable.guide_page_3);
        views.add(guidePage3);
        View btnExperience = guidePage3.findViewById(R.id.btn_experience);
        btnExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessageDelayed(MSG_OPEN_LOGIN, 0);
            }
        });
        GuideViewPagerAdapter pagerAdapter = new GuideViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Returns true when the stored login flag is set. For the ZhiKe channel only, it also requires
     * that the version-change flag is unset. As a side effect it loads the stored number and
     * password into fields for autoLogin.
     */
    private boolean isLoggedIn() {
        boolean result = false;
        if (PrefsStore.getBoolean3("key_login_status", false) && (!AppInfo.isZhiKeChannel() || !PrefsStore.getBoolean3("key_version_change", false))) {
            studentNumber = PrefsStore.getString3("key_StudentNumber", "");
            studentPwd = PrefsStore.getString3("key_StudentPwd", "");
            result = true;
        }
        return result;
    }

    /**
     * Forwards the ACTIVITY_NAME extra of the launching intent to the target, and login also gets
     * showType 0. An unknown type starts nothing, but the timer is still cancelled and this
     * activity still finishes.
     */
    private void gotoPage(int type) {
        Intent intent = null;
        switch (type) {
            case MSG_OPEN_MAIN: {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
                break;
            }
            case MSG_OPEN_LOGIN:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
                intent.putExtra("showType", 0);
                break;
            case MSG_OPEN_AUTH:
                intent = new Intent(this, AuthActivity.class);
                intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        if (timer != null)
            timer.cancel();
        finish();
    }

    private boolean isFirstLogin() {
        // Defaults to true, so a fresh install with no stored flag counts as the first launch.
        return PrefsStore.getBoolean3("KEY_IS_FIRST_LOGIN", true);
    }

    /**
     * Holds the page to open when the countdown ends. onFinish navigates only while the framework
     * still lists this activity, so a countdown that ends after leaving does not navigate again.
     */
    class SkipCountdownTimer extends CountDownTimer2 {
        private int msgType;

        public SkipCountdownTimer(long millisInFuture, long countDownInterval, int msgType) {
            super(millisInFuture, countDownInterval);
            this.msgType = msgType;
        }

        @Override
        public void onFinish() {
            if (AppEngine.getInstance().getFrameworkManager().containsActivity(SplashActivity.class)) {
                skipBtn.setText("跳过" + 0 + "秒");
                handler.sendEmptyMessageDelayed(msgType, 0L);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left shows 2 seconds.
            skipBtn.setText("跳过" + millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Parses the response as JSON and shows its "toast" field when present and non-empty. A null
     * response shows nothing, and a parse error is printed and otherwise ignored.
     */
    private void showToastFromResponse(Object resObj) {
        String toastContent = "";
        if (resObj != null) {
            try {
                JSONObject resJSONObj = new JSONObject(resObj.toString());
                if (resJSONObj.has("toast")) {
                    toastContent = resJSONObj.optString("toast");
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (!TextUtils.isEmpty(toastContent)) {
            CustomToast.showToast(SplashActivity.this, toastContent, Toast.LENGTH_SHORT);
        }
    }

    /**
     * On success it parses the user and activates plug 2. A student with an initial password goes
     * to the auth page; anyone else goes to the main page and sees any toast in the response. Any
     * exception on the success path is turned into onFailed with a fixed code, which then leads to
     * login.
     */
    private void loginWithStoredAccount() {
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.parentWeakCheckLogin(studentNumber, studentPwd, true, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object resObj) {
                try {
                    UserManager.getInstance().parseUserInfo(resObj.toString());
                    PlugManager.getInstance().getPlug(2, AssignmentNavigator.class).activate();
                    if (UserManager.getInstance().isStudent() && UserManager.getInstance().getStudentInfo().isInitialPwd()) {
                        sendNavigateMessage(MSG_OPEN_AUTH);
                    } else {
                        sendNavigateMessage(MSG_OPEN_MAIN);
                        showToastFromResponse(resObj);
                    }
                } catch (Exception e) {
                    onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
                }
            }

            @Override
            public void onFailed(int errorID, String errorMsg) {
                // Error 1010 opens the change-password screen and then clears the user info and
                // saves the account as logged out, so the next launch goes to login. This branch
                // sends no navigate message and does not finish the splash.
                if (errorID == 1010) {
                    ChangePwdActivity.startFromSplash(SplashActivity.this, studentNumber, studentPwd);
                    UserManager.getInstance().clearUserInfo();
                    UserManager.getInstance().saveUserAccountInfo(false, null, null, UserManager.getInstance().getCurrentloginType());
                } else {
                    sendNavigateMessage(MSG_OPEN_LOGIN);
                }
            }
        });
    }

    /**
     * Same success handling as the stored-account login, with isParentCode passed through. Every
     * failure goes to the login page.
     */
    private void loginCy(boolean isParentCode) {
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.login(studentNumber, studentPwd, isParentCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object resObj) {
                try {
                    UserManager.getInstance().parseUserInfo(resObj.toString());
                    PlugManager.getInstance().getPlug(2, AssignmentNavigator.class).activate();
                    if (UserManager.getInstance().isStudent() && UserManager.getInstance().getStudentInfo().isInitialPwd()) {
                        sendNavigateMessage(MSG_OPEN_AUTH);
                    } else {
                        sendNavigateMessage(MSG_OPEN_MAIN);
                        showToastFromResponse(resObj);
                    }
                } catch (Exception e) {
                    onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
                }
            }

            @Override
            public void onFailed(int errorID, String errorMsg) {
                sendNavigateMessage(MSG_OPEN_LOGIN);
            }
        });
    }


    /**
     * Sends the stored login type string as the third-party name, together with the stored uid.
     * Success handling matches the other logins, and any failure goes to login.
     */
    private void loginThirdParty(String uid, String thirdPart) {
        AppEngine.getInstance().getNetworkManager().thirdPartyLogin(thirdPart, uid, null, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object resObj) {
                try {
                    UserManager.getInstance().parseUserInfo(resObj.toString());
                    PlugManager.getInstance().getPlug(2, AssignmentNavigator.class).activate();
                    if (UserManager.getInstance().isStudent() && UserManager.getInstance().getStudentInfo().isInitialPwd()) {
                        sendNavigateMessage(MSG_OPEN_AUTH);
                    } else {
                        sendNavigateMessage(MSG_OPEN_MAIN);
                        showToastFromResponse(resObj);
                    }
                } catch (Exception e) {
                    onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
                }
            }

            @Override
            public void onFailed(int errorID, String errorMsg) {
                sendNavigateMessage(MSG_OPEN_LOGIN);
            }
        });
    }

    /**
     * The stored type defaults to ZX and is upper-cased for valueOf. CY and ZX need both
     * credentials; QQ, WECHAT and WEIBO need a stored uid. Missing data, or any other type, calls
     * gotoPage directly, which skips the ad.
     */
    private void autoLogin() {
        String loginType = PrefsStore.getString3("key_login_type", LoginType.ZX.getValue());
        LoginType type = LoginType.valueOf(loginType.toUpperCase());
        switch (type) {
            case CY:
                if (!TextUtils.isEmpty(studentNumber) && !TextUtils.isEmpty(studentPwd))
                    loginCy(true);
                else
                    gotoPage(MSG_OPEN_LOGIN);
                break;
            case ZX:
                if (!TextUtils.isEmpty(studentNumber) && !TextUtils.isEmpty(studentPwd))
                    loginWithStoredAccount();
                else
                    gotoPage(MSG_OPEN_LOGIN);
                break;
            case QQ:
            case WECHAT:
            case WEIBO:
                String uid = PrefsStore.getString3("key_login_other_uid", "");
                if (!TextUtils.isEmpty(uid))
                    loginThirdParty(uid, loginType);
                else
                    gotoPage(MSG_OPEN_LOGIN);
                break;
            default:
                gotoPage(MSG_OPEN_LOGIN);
                break;
        }
    }

    /**
     * Starts page analytics and resumes push. These calls are paired with the ones in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity"); //统计页面
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * Unbinds only once the binder has arrived. The timer is cancelled and cleared so a pending
     * tick cannot touch the views after destruction.
     */
    @Override
    protected void onDestroy() {
        if (downloadBinder != null)
            unbindService(downloadConnection);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * The skip button navigates at once to the page stored in its tag, which only showAdSplash
     * sets. A tap on the background while the skip button is shown reports the current ad,
     * navigates and logs the ad fields. Hiding the button afterwards stops a second tap from
     * reporting again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_skip: {
                int msgType = (Integer) skipBtn.getTag();
                handler.sendEmptyMessageDelayed(msgType, 0);
                break;
            }
            case R.id.main: {
                if (skipBtn.getTag() != null) {
                    int msgType = (Integer) skipBtn.getTag();
                    if (skipBtn.isShown()) {
                        AdInfo adInfo = SplashAdManager.getInstance().getCurrentAd(this);
                        if (adInfo != null) {
                            reportAdClick(adInfo, msgType);
                            Map<String, String> params = new HashMap<>();
                            params.put("id", adInfo.getId());
                            params.put("externalLink", adInfo.getExternalLinkUri());
                            params.put("internalLink", adInfo.getInnerLinkUri());
                            params.put("resourcesId", adInfo.getId());
                            params.put("tag", adInfo.getTag());
                            params.put("userId", UserManager.getInstance().getUserId());
                            LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1003", params);
                        }
                    }
                    skipBtn.setVisibility(View.INVISIBLE);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Caches the clicked ad as JSON under the splash click tag for a later screen to read, then
     * navigates to the target page right away.
     */
    private void reportAdClick(AdInfo info, int msgType) {
        Gson gson = new Gson();
        CacheManager.getInstance(this).put(SplashAdManager.getInstance().SPLASH_CLICK_TAG, gson.toJson(info));
        handler.sendEmptyMessageDelayed(msgType, 0);
    }

    /**
     * Keeps the binder and registers a listener that forwards each progress value to the handler
     * as MSG_UPDATE_PROGRESS. If the download is cancelled, the listener logs out through
     * ManagerRegistry.
     */
    class DownloadServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (DownloaderService.DownloaderBinder) service;
            downloadBinder.getService().setDownloadListener(new DownloaderService.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownloadCancelled() {
                    ManagerRegistry.getInstance().logout();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * The dialog is created once, on the first progress message, and reused after that. Cancelling
     * it logs out through ManagerRegistry, the same as a cancelled download.
     */
    private void showDownloadProgress(int percent) {
        if (downloadDialog == null) {
            downloadDialog = new UpdateProgressDialog(SplashActivity.this, updateInfo);
            downloadDialog.show();
            downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ManagerRegistry.getInstance().logout();
                }
            });
        }
        downloadDialog.updateProgress(percent);
    }

    /**
     * A static class that holds only a weak reference, so queued messages do not keep the activity
     * alive. Messages that arrive after it is collected are dropped.
     */
    static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(Looper loop, SplashActivity activity) {
            super(loop);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                // Progress, ad and check-login codes have their own branches. Any other code is
                // treated as a page type for gotoPage.
                if (msg.what == MSG_UPDATE_PROGRESS) {
                    activity.showDownloadProgress(msg.arg1);
                } else if (msg.what == MSG_SHOW_AD) {
                    activity.showAdSplash(msg.arg1);
                } else if (msg.what == MSG_CHECK_LOGIN) {
                    activity.decideNextStep();//检查是否登录
                } else {
                    // Records the current app version name under the key_Version key before each
                    // navigation.
                    PrefsStore.putString2("key_Version", AppInfo.APP_VERSION_NAME);
                    activity.gotoPage(msg.what);
                }
            }
        }
    }

    /**
     * Every finish, including those from gotoPage and from a double back press, uses the fade
     * animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.window_fade_in_anim, R.anim.window_fade_out_anim);
    }

    /**
     * Hides the agreement view and continues with the same update step that users who have already
     * signed go through.
     */
    @Override
    public void onAgree() {
        signAgreementView.setVisibility(View.GONE);
        requestNetworkConfig();
    }

    /**
     * A value of 0 means no back press has been recorded yet.
     */
    private long lastBackPressTime = 0l;
    private final long backPressDuration = 3000l;

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Two presses within three seconds exit. For example, a press at 10000 ms shows the toast; a
     * press at 12000 ms (2000 ≤ 3000) exits; a press at 14000 ms instead (4000 > 3000) restarts
     * the window and shows the toast again.
     */
    private void handleBackPress() {
        if (lastBackPressTime == 0l) {
            lastBackPressTime = System.currentTimeMillis();
            CustomToast.showToast(this, "再次点击退出", (int) backPressDuration);
        } else {
            long now = System.currentTimeMillis();
            if ((now - lastBackPressTime) > backPressDuration) {
                lastBackPressTime = now;
                CustomToast.showToast(this, "再次点击退出", (int) backPressDuration);
            } else {
                LogInfoClient.getInstance().exit();
                AppEngine.getInstance().setCoreEnabled(true);
                finish();
            }
        }
    }

    /**
     * Returns false for the two special channels without checking. Otherwise it shows a confirm
     * dialog on an emulator and returns the result; the dialog's command only enables the core.
     */
    private boolean checkEmulator() {
        if (AppInfo.isHGChannel() || AppInfo.isZhiKeChannel()) {
            return false;
        }
        boolean isEmulator = DeviceSecurityUtils.isEmulator(this);
        if (isEmulator) {
            MessageBox.showConfirm(this, "请勿在模拟器环境运行智学", new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    AppEngine.getInstance().setCoreEnabled(true);
                }
            });
        }
        return isEmulator;
    }

    /**
     * Returns false for the two special channels without checking. On a rooted device, confirming
     * the dialog sets up the views and continues to the agreement or update step. When the device
     * is not rooted it returns false and starts nothing, so the caller must continue the flow.
     */
    private boolean checkRoot() {
        if (AppInfo.isHGChannel() || AppInfo.isZhiKeChannel()) {
            return false;
        }
        boolean isRooted = DeviceSecurityUtils.isRooted();
        if (isRooted) {
            MessageBox.showConfirm(this, "你的手机已root，存在安全隐患", new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    initViews();
                    //没有授权协议，进入授权页面；有的话检测是否需要更新
                    if (AgreementHelper.getInstance().needSignAgreement(SplashActivity.this)) {
                        signAgreementView.setVisibility(View.VISIBLE);
                    } else {
                        requestNetworkConfig();
                    }
                }
            });
        }
        return isRooted;
    }

    /**
     * 配置httpdns
     */
    private void configureHttpDns() {

        // Separate client with 20-second timeouts, a header interceptor, redirects allowed and the
        // HttpDnsResolver for name lookup.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HeaderInterceptor())
                .followRedirects(true) // 允许重定向
                .dns(new HttpDnsResolver(false)); // 使用httpdns
        OkHttpClient httpClient = httpClientBuilder.build();

        RequestParams requestParams = new RequestParams();
        requestParams.put("code", "HTTPDNS_ENABLE");
        // The same endpoint and parameters feed both the OkHttp request and the RequestTask.
        // OkHttpCallback routes the response into the task's success listener.
        Request request = RequestBuilder.build("https://www.learning-portal.example/container/app/getAppConfigByCode", requestParams, false, null);
        RequestTask requestTask = new RequestTask("https://www.learning-portal.example/container/app/getAppConfigByCode", requestParams, null, 200, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object resObj) {
                try {
                    JSONObject jsonObject = new JSONObject(resObj.toString());
                    // A result of 1 turns HTTP DNS on. Any other value turns it off, including a
                    // missing field, which optInt reads as 0. A parse error or a failed request
                    // leaves the global flag as it was.
                    if (1 == jsonObject.optInt("result")) {
                        AppConstants.httpdns_enable = true;
                    } else {
                        AppConstants.httpdns_enable = false;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorID, String errorMsg) {
            }
        });

        // Sent asynchronously, so requestNetworkConfig goes on to the update-type request without
        // waiting for this result.
        Call call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallback(requestTask));

    }
}
