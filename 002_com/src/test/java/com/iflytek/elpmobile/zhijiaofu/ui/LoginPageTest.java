package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;

import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.LoginFragment;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * As a new user: the main page offers the login; the login page asks for the account when a field is empty, and
 * signs in with a stand-in account, back on the main page with the user's book shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest extends CompanionTestSupport {

    @Override
    protected boolean runPages() {
        return true;
    }

    @Test
    public void signsInFromThePages() throws Exception {
        final Browser home = web(home()).document();
        waitFor("the main page", () -> home.displayed("loginButton"));
        assertEquals("未登录", home.text("userName"));

        home.click("loginButton");
        waitFor("the login page", () -> shown(LoginFragment.TAG) != null);
        LoginFragment loginFragment = shown(LoginFragment.TAG);
        Browser login = web(loginFragment).document();

        login.click("loginButton");
        assertTrue(login.displayed("message"));
        assertEquals("请输入账号", login.text("message"));

        login.type("loginName", LOGIN_NAME);
        login.type("password", PASSWORD);
        login.click("loginButton");
        waitFor("the main page again", () -> shown(LoginFragment.TAG) == null);
        waitFor("the book shelf", () -> home.text("books").contains("English Reader"));
        assertEquals("你好，李小明", home.text("userName")); // the name of student01 in stubs/backend/data/accounts.json
    }

    /** A page's prompt() reaches the bridge only from the app's own pages, not from a site that a link led to. */
    @Test
    public void onlyTheAppsOwnPagesReachTheBridge() throws Exception {
        WebChromeClient chrome = web(home()).getWebChromeClient();
        String toast = "iflytek_jsbridge_scheme://namespace_bridge/cb1/toastWithStr?[\"%s\"]";
        chrome.onJsPrompt(null, "https://www.outside.test/", String.format(toast, "outside"), "",
                new JsPromptResult(done -> { }));
        chrome.onJsPrompt(null, "file:///android_asset/zxb/H5Project/module/HomePage/views/homepage.html",
                String.format(toast, "own"), "", new JsPromptResult(done -> { }));
        waitFor("the own page's toast", () -> ShadowToast.showedToast("own"));
        assertFalse(ShadowToast.showedToast("outside"));
    }
}
