package com.iflytek.elpmobile.smartlearning.ui.register;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's "forgot password": the account service's reset page, in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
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
        WebForgotPwdActivity reset = open(WebForgotPwdActivity.class, next);
        WebViewEx page = (WebViewEx) reset.findViewById(R.id.banner_wbeview);
        String url = page.getUrl();
        assertTrue(url, url.startsWith("https://pass.account.example/forget?"));
    }
}
