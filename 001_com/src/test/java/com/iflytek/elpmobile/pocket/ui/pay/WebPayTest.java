package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Paying in a web page (kdkt_web_pay): the page loads for the signed-in student; its link to a payment app is
 *  handed to that app (none answers here, so nothing is paid) and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest extends PocketTestSupport {

    @Test
    public void theWebPayPageHandsItsPaymentAppLinkToThatApp() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt",
                "{\"module\":\"kdkt_web_pay\",\"url\":\"https://www.studyportal.example/apppocket/h5/pay?courseId=c7201\"}");
        PocketDirectPayActivity pay = openStarted(PocketDirectPayActivity.class);
        WebView page = webView(pay.getWindow().getDecorView());
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://www.studyportal.example/apppocket/h5/pay?courseId=c7201&") && loaded.contains(token));

        String alipay = "alipays://platformapi/startApp?appId=20000067&url=pay";
        boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(alipay));
        assertTrue(handled);
        Intent app = shadowOf(this.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(alipay, app.getDataString());
        await("the page closed", pay, pay::isFinishing);
    }

    /** What the web view asks its client when the page navigates to the link. */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
