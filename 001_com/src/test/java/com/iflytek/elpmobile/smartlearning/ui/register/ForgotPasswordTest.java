package com.iflytek.elpmobile.smartlearning.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen's "forgot password": the account service's reset page, in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class ForgotPasswordTest extends ShellTestSupport {

    @Test
    public void theLoginsForgotPasswordOpensTheResetPage() throws Exception {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("showType", 0); // as the splash opens it
        LoginActivity login = open(LoginActivity.class, intent);
        login.findViewById(R.id.btn_forget).performClick();
        Intent next = nextStarted();
        while (next != null && !WebForgotPwdActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        RecordingWebViewShadow.runPages = true;
        try {
            WebForgotPwdActivity reset = open(WebForgotPwdActivity.class, next);
            WebViewEx page = (WebViewEx) reset.findViewById(R.id.banner_wbeview);
            String url = page.getUrl();
            assertTrue(url, url.startsWith("https://pass.account.example/forget?"));
            // the service's page (run in the headless browser) leads back to the login through the screen's bridge
            Browser shown = ServedPage.open(page);
            String text = shown.visibleText();
            assertTrue(text, text.contains("找回密码"));
            shown.clickText("返回登录");
            shown.close();
            assertTrue(reset.isFinishing());
        } finally {
            RecordingWebViewShadow.runPages = false;
        }
    }

    /** A link of the page to an outside site opens in the phone's browser, not in the screen with its bridge. */
    @Test
    public void anOutsideLinkOpensInTheBrowser() throws Exception {
        RecordingWebViewShadow.runPages = true;
        try {
            WebForgotPwdActivity reset = open(WebForgotPwdActivity.class, new Intent(app, WebForgotPwdActivity.class));
            WebViewEx page = (WebViewEx) reset.findViewById(R.id.banner_wbeview);
            Browser shown = ServedPage.open(page);
            shown.run("location.href = 'https://www.outside.test/help'");
            shadowOf(Looper.getMainLooper()).idle();
            shown.close();
            assertTrue(page.getUrl(), page.getUrl().startsWith("https://pass.account.example/forget?"));
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.outside.test/help", browser.getDataString());
        } finally {
            RecordingWebViewShadow.runPages = false;
        }
    }
}
