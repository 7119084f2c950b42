package com.iflytek.elpmobile.smartlearning.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.telnumber.view.ChangePhoneActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.ShellRoutes;

/** Settings (the user centre's gear): third-party accounts, binding a mobile, the password, updates, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends ShellTestSupport {

    private SettingActivity openSettings() throws Exception {
        SettingActivity.start(host());
        final SettingActivity settings = open(SettingActivity.class, nextStarted());
        await("the bound accounts", settings.getWindow().getDecorView(), () -> texts(settings).contains("小明同学"));
        return settings;
    }

    /** Rows in the fixed order QQ, WeChat, Weibo; only the account that the stand-in binds shows its nickname. */
    @Test
    public void showsTheBoundThirdPartyAccount() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(3, ((android.widget.ListView) settings.findViewById(R.id.bind_list_view)).getAdapter().getCount());
        assertTrue(texts(settings), texts(settings).contains("QQ"));
        // each row has a row's height (48dp), as the other rows of the settings
        final android.widget.ListView rows = (android.widget.ListView) settings.findViewById(R.id.bind_list_view);
        await("the rows laid out", rows, () -> rows.getChildCount() == 3 && !rows.isLayoutRequested());
        assertTrue(rows.getChildAt(0).getHeight() >= settings.getResources().getDisplayMetrics().density * 48);
    }

    /** The bound account's row menu (a long press) 解绑: the row no longer shows the account, nor do the settings
     *  opened again. */
    @Test
    public void aBoundAccountIsUnbound() throws Exception {
        final SettingActivity settings = openSettings();
        android.widget.ListView list = (android.widget.ListView) settings.findViewById(R.id.bind_list_view);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await("the unbinding", settings.getWindow().getDecorView(), () -> "解绑成功".equals(Screens.lastToast()));
        assertFalse(texts(settings), texts(settings).contains("小明同学"));
        SettingActivity.start(host());
        SettingActivity again = open(SettingActivity.class, nextStarted());
        BackendAnswers.awaitHandled();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(texts(again), texts(again).contains("小明同学"));
    }

    /** The Weibo row (unbound): the platform's sign-in gives its user, who is bound to the account; the row shows it
     *  bound (no arrow), also in the settings opened again. */
    @Test
    public void aPlatformUserIsBound() throws Exception {
        UMShareAPI.setAuthorisedUser(SHARE_MEDIA.SINA, "wb-1001", "微博用户");
        SettingActivity settings = openSettings();
        android.widget.ListView list = (android.widget.ListView) settings.findViewById(R.id.bind_list_view);
        list.performItemClick(null, 2, 2);
        await("the binding", settings.getWindow().getDecorView(), () -> "绑定成功".equals(Screens.lastToast()));
        SettingActivity.start(host());
        SettingActivity again = open(SettingActivity.class, nextStarted());
        await("the bound accounts", again.getWindow().getDecorView(), () -> texts(again).contains("小明同学"));
        android.widget.ListView rows = (android.widget.ListView) again.findViewById(R.id.bind_list_view);
        assertEquals(android.view.View.GONE, rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.arrow_third_account).getVisibility());
    }

    /** A platform user bound to another account already is refused with the backend's message. */
    @Test
    public void aPlatformUserOfAnotherAccountIsRefused() throws Exception {
        UMShareAPI.setAuthorisedUser(SHARE_MEDIA.SINA, "wb-8803", "微博用户");
        SettingActivity settings = openSettings();
        android.widget.ListView list = (android.widget.ListView) settings.findViewById(R.id.bind_list_view);
        list.performItemClick(null, 2, 2);
        await("the refusal", settings.getWindow().getDecorView(),
                () -> "该第三方账号已绑定其他账号".equals(Screens.lastToast()));
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(2, null, list)
                .findViewById(R.id.arrow_third_account).getVisibility());
    }

    /** The phone row of a user without a mobile ("未设置") opens the binding; the SMS code binds the mobile. */
    @Test
    public void aMobileIsBoundWithItsSmsCode() throws Exception {
        final BindPhoneActivity bind = openBinding("13812345678");
        ((TextView) bind.findViewById(R.id.change_phone_authcode)).setText(ShellRoutes.smsSentTo("13812345678"));
        bind.findViewById(R.id.btn_confirm).performClick();
        await("the binding", bind.getWindow().getDecorView(), bind::isFinishing);
        assertEquals("绑定成功", Screens.lastToast());
        assertEquals("13812345678", UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
    }

    /** A code that is not the one sent is refused with the backend's message; the screen stays. */
    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        final BindPhoneActivity bind = openBinding("13812345678");
        String wrong = "000000".equals(ShellRoutes.smsSentTo("13812345678")) ? "111111" : "000000";
        ((TextView) bind.findViewById(R.id.change_phone_authcode)).setText(wrong);
        bind.findViewById(R.id.btn_confirm).performClick();
        await("the refusal", bind.getWindow().getDecorView(), () -> "验证码错误".equals(Screens.lastToast()));
        assertFalse(bind.isFinishing());
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile()));
    }

    /** The phone row of a user with a mobile opens the change: an SMS code to the bound mobile proves it, then the
     *  binding of the new one opens. */
    @Test
    public void aBoundMobileIsProvedByItsSmsCodeBeforeTheChange() throws Exception {
        final BindPhoneActivity bind = openBinding("13812345678");
        ((TextView) bind.findViewById(R.id.change_phone_authcode)).setText(ShellRoutes.smsSentTo("13812345678"));
        bind.findViewById(R.id.btn_confirm).performClick();
        await("the binding", bind.getWindow().getDecorView(), bind::isFinishing);

        SettingActivity settings = openSettings();
        assertEquals("13812345678", ((TextView) settings.findViewById(R.id.txt_tel)).getText().toString());
        settings.findViewById(R.id.btn_tel).performClick();
        Intent intent = nextStarted();
        assertEquals(ChangePhoneActivity.class.getName(), intent.getComponent().getClassName());
        final ChangePhoneActivity change = open(ChangePhoneActivity.class, intent);
        assertTrue(texts(change), texts(change).contains("当前绑定的手机号：13812345678"));
        change.findViewById(R.id.btn_obtain_authcode).performClick();
        await("the SMS", change.getWindow().getDecorView(), () -> ShellRoutes.smsSentTo("13812345678") != null
                && texts(change).contains("秒"));
        ((TextView) change.findViewById(R.id.change_phone_authcode)).setText(ShellRoutes.smsSentTo("13812345678"));
        change.findViewById(R.id.btn_confirm).performClick();
        await("the proof", change.getWindow().getDecorView(), change::isFinishing);
        Intent next = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("setting", next.getStringExtra("origin"));
    }

    private BindPhoneActivity openBinding(String mobile) throws Exception {
        SettingActivity settings = openSettings();
        assertEquals("未设置", ((TextView) settings.findViewById(R.id.txt_tel)).getText().toString());
        settings.findViewById(R.id.btn_tel).performClick();
        Intent intent = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        final BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        ((TextView) bind.findViewById(R.id.bind_phone_num)).setText(mobile);
        bind.findViewById(R.id.btn_obtain_authcode).performClick();
        await("the SMS", bind.getWindow().getDecorView(), () -> "验证码已发送".equals(Screens.lastToast()));
        return bind;
    }

    /** The password row: with the old password the new one is taken (and kept for the next start's sign-in). */
    @Test
    public void aPasswordIsChangedWithTheOldOne() throws Exception {
        final ChangePwdActivity change = openPasswordChange("pass1234", "abc12345");
        await("the change", change.getWindow().getDecorView(), change::isFinishing);
        assertEquals("密码修改成功", Screens.lastToast());
        assertEquals("abc12345", PrefsStore.getString("key_StudentPwd", ""));
    }

    /** A wrong old password: the backend's refusal shows on the screen, which stays. */
    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        final ChangePwdActivity change = openPasswordChange("wrong999", "abc12345");
        final TextView error = (TextView) change.findViewById(R.id.error_text);
        await("the refusal", change.getWindow().getDecorView(), () -> error.isShown() && "原密码错误".contentEquals(error.getText()));
        assertFalse(change.isFinishing());
    }

    /** A new password that the account's rule (from the backend) calls weak is refused before it is sent. */
    @Test
    public void aWeakNewPasswordIsRefused() throws Exception {
        ChangePwdActivity change = openPasswordChange("pass1234", "12345678");
        assertEquals("您的密码太过简单，建议使用数字、字母、符号组合",
                ((TextView) change.findViewById(R.id.error_text)).getText().toString());
        assertFalse(change.isFinishing());
    }

    /** 关于我们: the about page, as a web page under that title (with the user's parameters): the server's page (run in
     *  the headless browser) shows the app's name that its address gives and the version that the app tells it. */
    @Test
    @Config(shadows = RecordingWebViewShadow.class)
    public void aboutUsOpensTheAboutPage() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_about_us).performClick();
        Intent page = started(settings.getWindow().getDecorView(), WebDetailActivity.class);
        assertEquals("关于我们", page.getStringExtra("key_title"));
        String address = page.getStringExtra("key_url");
        assertTrue(address, address.startsWith("https://www.learning-app.example/appcommon/sign/aboutus"));
        RecordingWebViewShadow.runPages = true;
        try {
            WebDetailActivity about = open(WebDetailActivity.class, page);
            Browser shown = ServedPage.open(about.findViewById(R.id.banner_wbeview));
            String text = shown.visibleText();
            shown.close();
            assertTrue(text, text.contains("应用：" + app.getPackageName())
                    && text.contains("版本：" + AppInfo.APP_VERSION_CODE));
        } finally {
            RecordingWebViewShadow.runPages = false;
        }
    }

    /** Signed in as the login does it (the account saved), the password row opens the change; the passwords typed
     *  (once the rule has arrived) and sent. */
    private ChangePwdActivity openPasswordChange(String old, String changed) throws Exception {
        UserManager.getInstance().saveUserAccountInfo(true, "student01", "pass1234", LoginType.ZX.getValue());
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_change_pwd).performClick();
        Intent intent = nextStarted();
        assertEquals(ChangePwdActivity.class.getName(), intent.getComponent().getClassName());
        ChangePwdActivity change = open(ChangePwdActivity.class, intent);
        BackendAnswers.awaitHandled(); // the password rule
        ((TextView) change.findViewById(R.id.txt_old_password)).setText(old);
        ((TextView) change.findViewById(R.id.new_password)).setText(changed);
        ((TextView) change.findViewById(R.id.confirm_new_password)).setText(changed);
        change.findViewById(R.id.btn_confirm).performClick();
        return change;
    }

    /** The update row asks the update checker: the stand-in's newer version is marked with the red point and offered. */
    @Test
    public void theUpdateRowOffersTheNewVersion() throws Exception {
        final SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_version_update).performClick();
        // the "checking" dialog gives way to the offer
        await("the offer", settings.getWindow().getDecorView(),
                () -> settings.findViewById(R.id.img_version_redpoint).getVisibility() == android.view.View.VISIBLE
                        && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级提示"));
        String offer = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(offer, offer.contains("现在升级"));
    }

    /** Signing out asks first; on yes the user is forgotten and the login screen opens. */
    @Test
    public void signingOutClearsTheUserAndOpensTheLogin() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_user_exit).performClick();
        MessageBox.MessageDialog ask = (MessageBox.MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()), texts(ask.getWindow().getDecorView()).contains("您真的确定退出吗？"));
        ask.getRightButton().performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
