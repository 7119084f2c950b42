/*
 * Runs the settings screen: it shows the account's phone number and the app version, lists QQ,
 * WeChat and Weibo links that can be bound or unbound, and offers password change, WeChat
 * notification subscription, logout and an update check. onCreate builds the views, asks the
 * presenter for linked accounts and runs a silent update check. The presenter answers through the
 * OnRequest callbacks, which edit otherAccounts and bindStates and then hand both back to the
 * swipe list. Binding runs from a row tap, through platform authorization in ShareAuthListener, to
 * the presenter's bindAccount, and ends in updateBindState. The loading dialog opens through
 * setTitle and closes through onRefresh, which every branch of these flows calls.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.update.AppUpdateChecker;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpLoadInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateManager;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdatePrefs;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter.OtherAccountAdapter;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.setting.SettingMvpContract;
import com.iflytek.elpmobile.smartlearning.ui.setting.WechatNotifyHelper;
import com.iflytek.elpmobile.smartlearning.ui.setting.presenter.SettingPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.view.ChangePhoneActivity;
import com.iflytek.elpmobile.smartlearning.utils.ClickThrottle;
import com.okhttplib.HttpInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdk.YouzanSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the MVP view for the settings presenter. It also listens for clicks on the setting rows,
 * taps on linked-account rows, and taps on the swipe menu. Every presenter call casts
 * getPresenter() to SettingPresenter, which holds because createPresenter returns newPresenter().
 */
public class SettingActivity extends MvpActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, SettingMvpContract.SettingView {

    private TextView telText;
    private RelativeLayout wechatNotifyButton;
    private LinearLayout wechatNotifyLayout;
    private TextView versionText;
    private RelativeLayout changePwdButton;
    private LoadingDialog loadingDialog;
    private ExceptionalSituationPromptView promptView;
    private SwipeMenuListView bindListView;
    private OtherAccountAdapter bindAdapter;
    /**
     * Holds the three linked-account rows in a fixed order: QQ, WeChat, Weibo. A row's index is
     * the position passed to the presenter, echoed back in the bind and unbind callbacks, and used
     * as the key in bindStates, so these must stay in step.
     */
    private List<OtherAccount> otherAccounts = new ArrayList<>();
    // 列表位置 -> 是否可侧滑解绑
    private Map<Integer, Boolean> bindStates = new HashMap<>();

    /**
     * Returns the SettingPresenterImpl built by newPresenter. The casts to
     * SettingMvpContract.SettingPresenter elsewhere depend on this.
     */
    @NonNull
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Starts this screen from any context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must exist before the account request, because its success callback fills
        // bindListView.
        initViews();
        ((SettingMvpContract.SettingPresenter) getPresenter()).loadThirdAccounts(this);
        // Runs a silent check: no dialog or toast, but a newer version still shows the red dot
        // next to the version row.
        checkUpdate(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the network requests registered under this activity, so no late response reaches
        // views that have been destroyed.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    private void initViews() {
        // Created first so that setTitle and onRefresh, which skip a null dialog, work from the
        // first callback on.
        loadingDialog = new LoadingDialog(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        telText = (TextView) findViewById(R.id.txt_tel);
        versionText = (TextView) findViewById(R.id.txt_version);
        changePwdButton = (RelativeLayout) findViewById(R.id.btn_change_pwd);
        wechatNotifyButton = (RelativeLayout) findViewById(R.id.btn_wechat_notify);
        wechatNotifyLayout = (LinearLayout) findViewById(R.id.wechat_notify_layout);
        bindListView = (SwipeMenuListView) findViewById(R.id.bind_list_view);
        // The creator supplies the single unbind item whose index 0 onMenuItemClick handles;
        // setSwipeAdapter later decides which rows can actually swipe.
        bindListView.setMenuCreator(swipeMenuCreator);
        bindListView.setOnMenuItemClickListener(this);
        bindListView.setOnItemClickListener(this);

        wechatNotifyButton.setOnClickListener(this);

        versionText.setText(AppInfoUtils.getAppVersionName(this));

        // The WeChat notification row stays visible only for a parent account outside the two
        // special channels; students, or either channel, hide it.
        if (!UserManager.getInstance().isParent() || AppInfo.isZhiKeChannel() || AppInfo.isHGChannel()) {
            wechatNotifyLayout.setVisibility(View.GONE);
        }

        // Fills the phone row and registers its click listener, but only when the needed user info
        // is present.
        initPhoneInfo();
        // 只有本平台账号登录,才显示修改密码
        if (isZxLogin()) {
            // Only the platform's own login keeps the change-password row, so the btn_change_pwd
            // case in onClick can only be reached in that state.
            changePwdButton.setOnClickListener(this);
        } else {
            changePwdButton.setVisibility(View.GONE);
        }
        this.findViewById(R.id.btn_user_exit).setOnClickListener(this);
        this.findViewById(R.id.btn_about_us).setOnClickListener(this);
        this.findViewById(R.id.btn_version_update).setOnClickListener(this);
    }

    /**
     * Builds the swipe menu for every swipeable row: one unbind button 138 dp wide, converted to
     * pixels, with a fixed background color and white 14-size title.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ed483d")));
            deleteItem.setWidth(OSUtils.dpToPx(138.0F));
            deleteItem.setTitle("解绑");
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Writes the result of a bind or unbind into the row at position and redraws the list. For
     * position 1 with isBind true and an account with nickName "A", row 1 takes that nick and
     * thirdId and becomes bound, and bindStates[1] becomes true so it can swipe. Unbinding clears
     * thirdId but keeps the old nickName. An empty list changes nothing. A position past the end
     * changes no row but is still written to bindStates.
     */
    private void updateBindState(int position, boolean isBind, OtherAccount otherAccount) {
        if (!CollectionUtils.isEmpty(otherAccounts)) {
            for (int i = 0; i < otherAccounts.size(); i++) {
                if (i == position) {
                    if (isBind && otherAccount != null) {
                        otherAccounts.get(position).nickName = otherAccount.nickName;
                        otherAccounts.get(position).thirdId = otherAccount.thirdId;
                    } else {
                        otherAccounts.get(position).thirdId = "";
                    }
                    otherAccounts.get(position).isBind = isBind;
                    break;
                }
            }
            bindStates.put(position, isBind);
            // Setting the adapter again with the updated map is how the list picks up both the new
            // row text and the new swipe permission.
            bindListView.setSwipeAdapter(bindAdapter, bindStates);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only unbound rows start authorization; bound rows are handled by the swipe menu instead.
        if (!otherAccounts.get(position).isBind) {
            Map<String, String> params = new HashMap<>();
            params.put("type", otherAccounts.get(position).type);
            params.put("isBind", "true");
            // Event 1012 is reported for both directions; the isBind value tells a bind apart from
            // an unbind.
            LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1012", params);
            if (StringUtils.equalsText(otherAccounts.get(position).type, LoginType.QQ.getValue())) {
                if (!UmengShareHelpler.getInstance().isPlatformAvailable(SettingActivity.this, UmengShareHelpler.ShareType.QQ)) {
                    Toast.makeText(SettingActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    // Re-enabled here because authorization never starts on this path, so no
                    // ShareAuthListener callback would re-enable it.
                    bindListView.setEnabled(true);
                    return;
                }
                // setTitle opens the loading dialog; the dialog is closed only by onRefresh from
                // an auth failure or cancel, or by presenter callbacks.
                setTitle("正在绑定...");
                //取消qq授权
                UmengShareHelpler.getInstance().deleteAuth(this, SHARE_MEDIA.QQ);
                UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.QQ, new ShareAuthListener(position));
            } else if (StringUtils.equalsText(otherAccounts.get(position).type, LoginType.WECHAT.getValue())) {
                if (!UmengShareHelpler.getInstance().isPlatformAvailable(SettingActivity.this, UmengShareHelpler.ShareType.WX)) {
                    Toast.makeText(SettingActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                    bindListView.setEnabled(true);
                    return;
                }
                setTitle("正在绑定...");
                // All three WeChat media are cleared before authorizing so that no earlier WeChat
                // grant stays stored.
                UmengShareHelpler.getInstance().deleteAuth(this, SHARE_MEDIA.WEIXIN);
                UmengShareHelpler.getInstance().deleteAuth(this, SHARE_MEDIA.WEIXIN_CIRCLE);
                UmengShareHelpler.getInstance().deleteAuth(this, SHARE_MEDIA.WEIXIN_FAVORITE);
                UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.WEIXIN, new ShareAuthListener(position));
            } else if (StringUtils.equalsText(otherAccounts.get(position).type, LoginType.WEIBO.getValue())) {
                // The Weibo install check applies only in the ZhiKe channel; in other channels
                // authorization proceeds without it.
                if (AppInfo.isZhiKeChannel() && !UmengShareHelpler.getInstance().isPlatformAvailable(SettingActivity.this, UmengShareHelpler.ShareType.SINA)) {
                    Toast.makeText(SettingActivity.this, "未安装微博", Toast.LENGTH_SHORT).show();
                    bindListView.setEnabled(true);
                    return;
                }
                setTitle("正在绑定...");
                UmengShareHelpler.getInstance().deleteAuth(this, SHARE_MEDIA.SINA);
                UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.SINA, new ShareAuthListener(position));
            }
        }
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // Reads the row from the adapter, which exists only after the account list has loaded; a
        // null row is ignored.
        OtherAccount account = (OtherAccount) bindAdapter.getItem(position);
        if (account != null) {
            switch (index) {
                // Index 0 is the only item the creator adds. The unbind request goes out
                // immediately with no confirmation, and OnRequestUnBindAccountSuccess updates the
                // row.
                case 0:
                    Map<String, String> params = new HashMap<>();
                    params.put("type", account.type);
                    params.put("isBind", "false");
                    LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1012", params);
                    ((SettingMvpContract.SettingPresenter) getPresenter()).unbindAccount(this, position, account);
                    //点击之后，直接解绑
                    break;
                default:
                    break;
            }
        }
        // Every path returns false here, whichever menu item was tapped.
        return false;
    }


    @Override
    public void OnRequestThirdAccountListSuccess(List<OtherAccount> accounts) {
        // Always appends the three fixed rows, so each call to this method adds three more. Server
        // accounts are then merged into them by type.
        otherAccounts.add(new OtherAccount(LoginType.QQ.getValue(), false));
        otherAccounts.add(new OtherAccount(LoginType.WECHAT.getValue(), false));
        otherAccounts.add(new OtherAccount(LoginType.WEIBO.getValue(), false));

        // A null or empty list leaves all three rows unbound, and no row can swipe.
        if (accounts != null && accounts.size() > 0) {
            int i = 0;
            // For each fixed row, the first server account of the same type fills it and marks it
            // bound; server types other than the three are ignored. Example: with a server list of
            // only WECHAT and a ZX login, row 1 is bound and bindStates is {1: true}. With a
            // WECHAT login, row 1 is bound but gets no entry, so it cannot be swiped.
            for (OtherAccount account : otherAccounts) {
                for (OtherAccount ac : accounts) {
                    if (StringUtils.equalsText(ac.type, account.type)) {
                        account.nickName = ac.nickName;
                        account.avatarUrl = ac.avatarUrl;
                        account.isBind = true;
                        account.thirdId = ac.thirdId;
                        // 当前登录所用的账号类型不能解绑，所以不显示侧滑菜单
                        if (!StringUtils.equalsText(UserManager.getInstance().getCurrentloginType(), ac.type)) {
                            bindStates.put(i, true);
                        }
                        break;
                    }
                }
                i++;
            }
        }
        // bindAdapter is created only here, so before this callback onMenuItemClick has no adapter
        // to read from.
        bindAdapter = new OtherAccountAdapter(this, otherAccounts);
        bindListView.setSwipeAdapter(bindAdapter, bindStates);
    }

    /**
     * On failure the list stays empty; no message or retry is shown.
     */
    @Override
    public void OnRequestThirdAccountListFail() {
    }

    @Override
    public void OnRequestBindAccountSuccess(OtherAccount account, int position) {
        // A null account skips the row update, yet the success toast still shows.
        if (account != null) {
            updateBindState(position, true, account);
        }
        CustomToast.showToast(SettingActivity.this, "绑定成功", 3000);
    }

    @Override
    public void OnRequestBindAccountFail(String message) {
        CustomToast.showToast(SettingActivity.this, message, 3000);
    }

    @Override
    public void OnRequestUnBindAccountSuccess(int position) {
        // The row goes back to unbound, and bindStates[position] becomes false, which stops that
        // row from swiping.
        updateBindState(position, false, null);
        CustomToast.showToast(SettingActivity.this, "解绑成功", 3000);
    }

    @Override
    public void OnRequestUnBindAccountFail(String message) {
        CustomToast.showToast(SettingActivity.this, message, 3000);
    }

    @Override
    public void onClick(View view) {
        // Sends each registered row to its action. btn_tel and btn_change_pwd arrive only if
        // initPhoneInfo or initViews registered their listeners.
        switch (view.getId()) {
            case R.id.btn_about_us:
                openAboutUs();
                break;
            case R.id.btn_tel:
                onChangePhoneClick();
                break;
            case R.id.btn_change_pwd:
                ChangePwdActivity.startInner(this);
                break;
            case R.id.btn_user_exit:
                showLogoutDialog();
                break;
            case R.id.btn_version_update:
                checkUpdate(true);
                break;
            case R.id.btn_wechat_notify:
                onWechatNotifyClick();
                break;
            default:
                break;
        }
    }

    private void onWechatNotifyClick() {
        // ClickThrottle drops a repeated tap on this row so that one subscribe request goes out
        // per tap.
        if (ClickThrottle.isRepeated(R.id.btn_wechat_notify)) {
            return;
        }
        LogInfoClient.getInstance().report(LogModule.Module.WX_NOTIFY.name, "1003", null);
        WechatNotifyHelper helper = new WechatNotifyHelper();
        helper.sendSubscribeForParent(this);
    }

    private void initPhoneInfo() {
        // 学生登录，初始化电话
        if (UserManager.getInstance().isStudent()) {
            // A student whose info or user info is missing returns early, so the phone row gets no
            // click listener. The same is true for a parent whose info is missing.
            if (UserManager.getInstance().getStudentInfo() == null || UserManager.getInstance().getStudentInfo().getUserInfo() == null)
                return;
            if (!TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile())) {
                telText.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                // The text color changes only when a number exists; otherwise the layout's default
                // text and color stay.
                telText.setTextColor(getResources().getColor(R.color.color_57595b));
            }
        } else { // 家长登录
            if (UserManager.getInstance().getParentInfo() == null) return;
            if (!TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
                telText.setText(UserManager.getInstance().getParentInfo().getMobile());
                telText.setTextColor(getResources().getColor(R.color.color_57595b));
            }
        }
        // Reached only when the user info checks above pass.
        findViewById(R.id.btn_tel).setOnClickListener(this);
    }


    /**
     * 是否为本平台账号登录
     */
    private boolean isZxLogin() {
        // Puts the constant first, so a null current login type yields false instead of throwing.
        return LoginType.ZX.getValue().equals(UserManager.getInstance().getCurrentloginType());
    }

    private void showLogoutDialog() {
        // Runs only when the user confirms the dialog. It clears the session, tells MainActivity,
        // clears the stored credentials for the login type, signs out of the Youzan SDK, resets
        // cached config, then opens the login screen and finishes.
        MessageBox.Command yesCommand = new MessageBox.Command() {
            @Override
            public void commandHandler() {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                UserManager.getInstance().clearUserInfo();
                // 通知主界面退出登录
                Message msg = Message.obtain();
                msg.what = 22;
                // Message 22 goes to MainActivity through the framework manager. Its handling is
                // not part of this class.
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                // CY logins save empty strings for the stored account fields. Every other type
                // first revokes its social platform grant where one applies, then saves nulls.
                if (LoginType.CY.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                    UserManager.getInstance().saveUserAccountInfo(false, "", "", UserManager.getInstance().getCurrentloginType());
                } else {
                    if (LoginType.QQ.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteAuth(SettingActivity.this, SHARE_MEDIA.QQ);
                    } else if (LoginType.WECHAT.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteAuth(SettingActivity.this, SHARE_MEDIA.WEIXIN);
                        UmengShareHelpler.getInstance().deleteAuth(SettingActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                        UmengShareHelpler.getInstance().deleteAuth(SettingActivity.this, SHARE_MEDIA.WEIXIN_FAVORITE);
                    } else if (LoginType.WEIBO.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteAuth(SettingActivity.this, SHARE_MEDIA.SINA);
                    }
                    UserManager.getInstance().saveUserAccountInfo(false, null, null, UserManager.getInstance().getCurrentloginType());
                }
                // CLEAR_TOP together with SINGLE_TOP reuses a LoginActivity that is already in the
                // task and removes the activities above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                YouzanSDK.userLogout(SettingActivity.this);
                // These resets clear the VIP paper config, the cached server time and the Sobot
                // first-run flag, so a later login starts from defaults.
                UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                UserConfig.getInstance().setServerCurTime("");
                UserConfig.getInstance().setSobotFirstConfig(-1);
                startActivity(intent);
                finish();
            }
        };

        // Of the two commands, only the one for the confirm button does anything; the cancel
        // command is empty.
        MessageBox.createDialog(SettingActivity.this, "提示", "取消", "确定", "您真的确定退出吗？",
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                    }
                }, yesCommand);


    }

    private void onChangePhoneClick() {

        Map<String, String> params = new HashMap<>();

        // The placeholder text means no number is set, so the bind-phone screen opens with an
        // empty phoneNum. Any other text is taken as the current number and passed, trimmed, to
        // the change-phone screen.
        if ("未设置".equals(telText.getText())) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("phoneNum", "");
            startActivity(intent);
            params.put("mobile", "");
        }else {
        ChangePhoneActivity.launch(this, telText.getText().toString().trim());
            params.put("mobile", telText.getText().toString().trim());
        }
        // Event 1008 records the mobile number that was acted on, or an empty string when there
        // was none.
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1008", params);
    }

    private void openAboutUs() {
        // Opens the about-us page in the in-app web view with authentication, titled with the
        // given label.
        WebDetailActivity.startWithAuth(this, "https://www.learning-app.example/appcommon/sign/aboutus", "关于我们");
    }

    /**
     * showLoading is true only for the version-row click. It opens the loading dialog and allows
     * the "already latest" toasts. A stored update type of "1" picks the grayscale path; any other
     * value, including none, picks the framework updater.
     */
    private void checkUpdate(boolean showLoading) {
        if (showLoading) {
            setTitle("检查更新中...");
        }
        if ("1".equals(UpdatePrefs.loadUpdateType(this))) {
            checkGrayscaleUpdate(showLoading);
        } else {
            checkFrameworkUpdate(showLoading);
        }
    }

    private void checkFrameworkUpdate(final boolean showLoading) {
        // The callbacks close the dialog only when it was opened. A newer version always shows the
        // red dot. Failure and already-new give the same "already latest" toast, so a failed check
        // looks the same as an up-to-date one.
        UpdateManager updateManager = new UpdateManager(this, showLoading, new UpdateCallback() {

            @Override
            public void onHasNew(UpdateInfo info) {
                if (showLoading) {
                    onRefresh();
                }

                findViewById(R.id.img_version_redpoint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(String info) {
                if (showLoading) {
                    onRefresh();
                    CustomToast.showToast(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onAlreadyNew() {
                if (showLoading) {
                    onRefresh();
                    CustomToast.showToast(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onPostChoiced(boolean isChecked) {
            }

            @Override
            public void onCancelChoiced() {

            }

            @Override
            public void onIgnoreChoiced() {

            }
        }, false);

        // The result comes back through the callbacks above, not as a return value.
        updateManager.checkUpdate();
    }


    /**
     * 检查灰度更新
     */
    private void checkGrayscaleUpdate(final boolean showLoading) {
        // Its JSON form is the payload sent with the version check.
        GrayscaleUpLoadInfo grayscaleUpLoadInfo = new GrayscaleUpLoadInfo();
        // The two literals are equal, so the environment is always RELEASE.
        EnvironmentType environmentType = "RELEASE".equals("RELEASE") ? EnvironmentType.RELEASE : EnvironmentType.TEST;

        // The channel number stays empty unless the app is in the HG or ZhiKe channel; HG is
        // checked first.
        String channelNo = "";
        if (AppInfo.isHGChannel()) {
            channelNo = AppInfo.HG_CHANNEL_NO;
        } else if (AppInfo.isZhiKeChannel()) {
            channelNo = AppInfo.ZHIKE_CHANNEL_NO;
        }
        AppUpdateChecker.getInstance(getApplication(), 15)
                .checkVersion(environmentType, channelNo, grayscaleUpLoadInfo.toJsonString(), new com.iflytek.applib.download.UpdateCallback() {
                    @Override
                    public void onSuccess(final HttpInfo info) throws IOException {
                        //检查结果返回，切回主线程处理
                        Handler hander = new Handler(getMainLooper());
                        // The handler moves the result onto the main thread, because
                        // showGrayscaleUpdate touches views and may open dialogs.
                        hander.post(new Runnable() {
                            @Override
                            public void run() {
                                showGrayscaleUpdate(showLoading, info);
                            }
                        });
                    }

                    @Override
                    public void onFaile(HttpInfo info) {
                        // A failed grayscale request is reported the same way as "already latest",
                        // and only on a manual check.
                        Handler hander = new Handler(getMainLooper());
                        hander.post(new Runnable() {
                            @Override
                            public void run() {
                                if (showLoading) {
                                    onRefresh();
                                    CustomToast.showToast(SettingActivity.this, "已是最新版本！", 2000);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 显示灰度更新
     */
    private void showGrayscaleUpdate(final boolean showLoading, HttpInfo info) {
        // Parses the grayscale response that was fetched. Its callbacks behave just like the
        // framework path: red dot on a new version, toasts only when showLoading is true.
        UpdateChecker updateChecker = new UpdateChecker(this, showLoading, new UpdateCallback() {
            @Override
            public void onHasNew(UpdateInfo updateInfo) {
                if (showLoading) {
                    onRefresh();
                }
                findViewById(R.id.img_version_redpoint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAlreadyNew() {
                if (showLoading) {
                    onRefresh();
                    CustomToast.showToast(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onFailed(String info) {
                if (showLoading) {
                    onRefresh();
                    CustomToast.showToast(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onPostChoiced(boolean isChecked) {
            }

            @Override
            public void onCancelChoiced() {

            }

            @Override
            public void onIgnoreChoiced() {

            }
        }, false);
        // Passes the raw HttpInfo from the checker straight to UpdateChecker.
        updateChecker.handleUpdateResponse(info, false);

    }


    /**
     * Despite its name, this sends a bind request for the current account, not a login. The row
     * position goes with it so the presenter can return it in OnRequestBindAccountSuccess.
     */
    private void loginThirdParty(String openId, String accessToken, String type, int position) {
        OtherLoginInfo loginInfo = new OtherLoginInfo();
        loginInfo.thirdId = openId;
        loginInfo.type = type;
        loginInfo.accessToken = accessToken;

        ((SettingMvpContract.SettingPresenter) getPresenter()).bindAccount(this, position, loginInfo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each activity result to the share helper's onActivityResult2 after the normal
        // handling.
        UmengShareHelpler.getInstance().onActivityResult2(this, requestCode, resultCode, data);

    }

    @Override
    public void refreshAccountState() {
        // Rewrites the phone text only when a non-empty number is found, leaving the text color
        // alone. For parents it reads the mobile from the parent's user info, whereas
        // initPhoneInfo reads it from the parent info itself.
        if (telText != null) {
            if (UserManager.getInstance().isStudent()) {
                if (UserManager.getInstance().getStudentInfo() != null && UserManager.getInstance().getStudentInfo().getUserInfo() != null) {
                    if (!TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile())) {
                        telText.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                    }
                }

            } else {

                if (UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getUserInfo() != null) {
                    if (!TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getUserInfo().getMobile())) {
                        telText.setText(UserManager.getInstance().getParentInfo().getUserInfo().getMobile());
                    }
                }
            }
        }
    }

    /**
     * Holds the row position from the tap that started authorization, so the later bind request
     * and its result update that same row.
     */
    public class ShareAuthListener implements UMAuthListener {

        int position = 0;

        public ShareAuthListener(int index) {
            position = index;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Turns the list off while authorization runs so that no second row tap starts another
            // one. Every completion, error and cancel path turns it back on.
            bindListView.setEnabled(false);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            bindListView.setEnabled(true);
            String accessToken = "";
            String openId = "";


            if (data != null) {
                // The token is read from "accessToken" and, if that is empty, from "access_token".
                // So a map with only access_token set to "t" still gives accessToken "t".
                accessToken = data.get("accessToken");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = data.get("access_token");
                }
                // Without a uid there is nothing to bind, so the loading dialog is closed and a
                // failure toast is shown. A null data map is handled the same way.
                openId = data.get("uid");
                if (TextUtils.isEmpty(openId)) {
                    onRefresh();
                    CustomToast.showToast(SettingActivity.this, "授权失败", 1);
                } else {
                    // Turns the platform back into the login type string expected by the bind
                    // request. Only these three platforms are authorized from onItemClick.
                    if (platform == SHARE_MEDIA.QQ) {
                        loginThirdParty(openId, accessToken, LoginType.QQ.getValue(), position);
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        loginThirdParty(openId, accessToken, LoginType.WECHAT.getValue(), position);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        loginThirdParty(openId, accessToken, LoginType.WEIBO.getValue(), position);
                    }
                }

            } else {
                onRefresh();
                CustomToast.showToast(SettingActivity.this, "授权失败", 1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel both re-enable the list, close the loading dialog and show a
            // three-second toast with different text.
            bindListView.setEnabled(true);
            onRefresh();
            CustomToast.showToast(SettingActivity.this, "授权失败", 3000);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            bindListView.setEnabled(true);
            onRefresh();
            CustomToast.showToast(SettingActivity.this, "授权取消", 3000);
        }
    }

    @Override
    public void onSubscribeResult(BaseResp response) {

        // Uses its own throttle key, apart from the button id, so that a repeated subscribe
        // response is dropped and handled only once.
        if (ClickThrottle.isRepeated(10001)) {
            return;
        }

        WechatNotifyHelper helper = new WechatNotifyHelper();
        // WechatNotifyHelper acts on the WeChat response for this activity.
        helper.handleResponse(this, response);
    }

    @NonNull
    public SettingMvpContract.SettingPresenter newPresenter() {
        // Each call builds a new SettingPresenterImpl; createPresenter is its caller here.
        return new SettingPresenterImpl();
    }


    @Override
    public void onRetry() {
        // Turns the prompt view into a loading state on a white background; a null view is
        // skipped.
        if (promptView != null) {
            promptView.setCustomBackgroundColor(Color.WHITE);
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    @Override
    public void onReset() {
        // Hides the prompt view shown by onRetry.
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void setCancelable(boolean cancelable) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        if (loadingDialog != null) {
            loadingDialog.show(title);
        }
    }

    @Override
    public void setProgressVisible(boolean visibility) {

    }

    @Override
    public void onRefresh() {
        // The shared close step for the loading dialog, called from update, auth and bind-failure
        // paths alike; a null dialog is skipped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


}
