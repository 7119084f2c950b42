package com.iflytek.elpmobile.smartlearning.ui.otherlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.BindZhixueAccountActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.VerifyZhixueAccountActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;
import standin.backend.ShellRoutes;

/**
 * The login screen's Weibo button (this channel asks for no installed client): the platform's user signs in when an
 * account is bound to it; else the user proves an account (its password, then its mobile's SMS code, or a student's
 * name) and the platform user is bound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends ShellTestSupport {

    /** The login screen, the user signed in at Weibo as uid (a test's call to the sign-in stand-in), the button. */
    private LoginActivity signInWithWeibo(String uid) throws Exception {
        UMShareAPI.setAuthorisedUser(SHARE_MEDIA.SINA, uid, "微博用户");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("showType", 0));
        login.findViewById(R.id.btn_other_login_weibo).performClick();
        return login;
    }

    /** The proof screen that an unbound platform user gets. */
    private VerifyZhixueAccountActivity proofScreen(String uid) throws Exception {
        LoginActivity login = signInWithWeibo(uid);
        return open(VerifyZhixueAccountActivity.class,
                started(login.getWindow().getDecorView(), VerifyZhixueAccountActivity.class));
    }

    /** The proof screen, the account's name and password typed, 绑定. */
    private VerifyZhixueAccountActivity proveAccount(String uid, String name, String password) throws Exception {
        VerifyZhixueAccountActivity verify = proofScreen(uid);
        ((EditText) verify.findViewById(R.id.login_name)).setText(name);
        ((EditText) verify.findViewById(R.id.login_pwd)).setText(password);
        verify.findViewById(R.id.btn_bind).performClick();
        return verify;
    }

    /** A platform user that an account is bound to signs in as that account (a parent: its child current). */
    @Test
    public void aBoundPlatformUserSignsInAsItsAccount() throws Exception {
        LoginActivity login = signInWithWeibo("wb-8803");
        started(login.getWindow().getDecorView(), MainActivity.class);
        assertTrue(UserManager.getInstance().isParent());
        assertEquals("李小红", UserManager.getInstance().getStudentInfo().getName());
    }

    /** Without a platform user (the platform's sign-in failed) the login screen says so and stays. */
    @Test
    public void aFailedPlatformSignInLeavesTheLoginScreen() throws Exception {
        UMShareAPI.setAuthorisedUser(null, null, null);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("showType", 0));
        login.findViewById(R.id.btn_other_login_weibo).performClick();
        await("the failure", login.getWindow().getDecorView(), () -> "授权失败".equals(Screens.lastToast()));
        assertTrue(login.findViewById(R.id.btn_other_login_weibo).isEnabled());
        assertEquals(null, nextStarted());
    }

    /** A student account without a mobile is proved by its password and its name; the platform user is bound to
     *  it (the next sign-in with it goes straight in). */
    @Test
    public void aStudentAccountIsProvedByItsName() throws Exception {
        VerifyZhixueAccountActivity verify = proveAccount("wb-1001", "student01", "pass1234");
        BindZhixueAccountActivity bind = open(BindZhixueAccountActivity.class,
                started(verify.getWindow().getDecorView(), BindZhixueAccountActivity.class));
        assertTrue(texts(bind), texts(bind).contains("请输入账号对应的姓名"));
        ((EditText) bind.findViewById(R.id.login_name)).setText("李小明");
        bind.findViewById(R.id.btn_bind).performClick();
        started(bind.getWindow().getDecorView(), MainActivity.class);
        assertEquals("绑定成功", Screens.lastToast());
        assertEquals("李小明", UserManager.getInstance().getStudentInfo().getName());
        LoginActivity again = signInWithWeibo("wb-1001");
        started(again.getWindow().getDecorView(), MainActivity.class);
    }

    /** A name that is not the account's is refused; the screen stays. */
    @Test
    public void aWrongNameIsRefused() throws Exception {
        VerifyZhixueAccountActivity verify = proveAccount("wb-1001", "student01", "pass1234");
        BindZhixueAccountActivity bind = open(BindZhixueAccountActivity.class,
                started(verify.getWindow().getDecorView(), BindZhixueAccountActivity.class));
        ((EditText) bind.findViewById(R.id.login_name)).setText("李小红");
        bind.findViewById(R.id.btn_bind).performClick();
        await("the refusal", bind.getWindow().getDecorView(), () -> "姓名与账号不符".equals(Screens.lastToast()));
        assertFalse(bind.isFinishing());
    }

    /** An account with a mobile is proved by the SMS code sent to it; a parent without a child then binds one. */
    @Test
    public void anAccountWithAMobileIsProvedByItsSmsCode() throws Exception {
        VerifyZhixueAccountActivity verify = proveAccount("wb-2002", "parent02", "pass1357");
        BindZhixueAccountActivity bind = open(BindZhixueAccountActivity.class,
                started(verify.getWindow().getDecorView(), BindZhixueAccountActivity.class));
        assertTrue(texts(bind), texts(bind).contains("您已绑定13900002222，点击获取验证码"));
        bind.findViewById(R.id.btn_obtain_authcode).performClick();
        await("the code", bind.getWindow().getDecorView(), () -> "发送成功".equals(Screens.lastToast()));
        ((EditText) bind.findViewById(R.id.authcode_edt)).setText(ShellRoutes.smsSentTo("13900002222"));
        bind.findViewById(R.id.btn_bind).performClick();
        Intent child = started(bind.getWindow().getDecorView(), BindChildActivity.class);
        assertEquals("other", child.getStringExtra("origin"));
        assertTrue(UserManager.getInstance().isParent());
    }

    /** Skipping the proof signs in with a new account made for the platform user (a parent without a child); the
     *  platform user is bound to it (the next sign-in with it goes straight in). */
    @Test
    public void skippingTheProofSignsInWithANewAccount() throws Exception {
        VerifyZhixueAccountActivity verify = proofScreen("wb-4004");
        Screens.tap(verify.getWindow().getDecorView(), "跳过");
        started(verify.getWindow().getDecorView(), MainActivity.class);
        assertTrue(UserManager.getInstance().isParent());
        assertEquals("新用户", UserManager.getInstance().getParentInfo().getName());
        LoginActivity again = signInWithWeibo("wb-4004");
        started(again.getWindow().getDecorView(), MainActivity.class);
    }

    /** A parent's account without a mobile needs only its password: it is bound at once and signs in. */
    @Test
    public void aParentAccountWithoutAMobileIsBoundAtOnce() throws Exception {
        VerifyZhixueAccountActivity verify = proveAccount("wb-3003", "parent03", "pass2580");
        started(verify.getWindow().getDecorView(), MainActivity.class);
        assertEquals("绑定成功", Screens.lastToast());
        assertEquals("孙敏", UserManager.getInstance().getParentInfo().getName());
    }
}
