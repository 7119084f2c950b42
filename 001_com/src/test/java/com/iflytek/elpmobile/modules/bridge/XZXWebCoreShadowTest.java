package com.iflytek.elpmobile.modules.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The prompt handler of the bridge's web screens (XZXWebBaseActivity), whose listener is the screen itself. */
@RunWith(RobolectricTestRunner.class)
public class XZXWebCoreShadowTest {

    @Test
    public void aPromptOfTheScreensPageIsTakenWithoutACrash() {
        WebTestActivity screen = Robolectric.buildActivity(WebTestActivity.class).setup().get();
        WebView web = (WebView) screen.webView.getChildAt(0);
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, screen.getStartUrl(),
                "iflytek_jsbridge_scheme://namespace_bridge/cb1/nativeTestWithParams?[\"a\"]", "", new JsPromptResult(r -> { })));
    }
}
