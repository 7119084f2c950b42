package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.LoginFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main page opens the login page; signing in there with a stand-in account keeps the user's token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends CompanionTestSupport {

    @Test
    public void signsInWithAStandInAccount() throws Exception {
        home().goToLoginPage(list("false"));
        waitFor("the login page", () -> shown(LoginFragment.TAG) != null);
        LoginFragment login = shown(LoginFragment.TAG);
        assertEquals("file:///android_asset/zxb/H5Project/module/Login/view/ZFJLogin.html", web(login).page());

        JSONObject wrong = query(login, API + "reg/zxSignUpOrIn?loginName=" + LOGIN_NAME + "&password=wrong");
        assertEquals(1002, wrong.getInt("errorCode"));

        String token = signIn(login);
        assertNotNull(token);
        assertEquals(token, UserManager.getInstance().getToken());

        login.requestScuessGoHomePaper(list("false"));
        waitFor("the main page again", () -> shown(LoginFragment.TAG) == null);
    }
}
