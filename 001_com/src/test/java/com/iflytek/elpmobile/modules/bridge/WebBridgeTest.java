package com.iflytek.elpmobile.modules.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.zhijiaofu.Browser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web bridge of the paper's web pages (here the paper analysis, a WebBaseActivity): a page asks the app for
 * server data through a bridge address, and the answer goes back to the page's callback; other page messages go
 * to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends PaperTestSupport {

    private static final String BRIDGE = "iflytek_jsbridge_scheme://namespace_bridge/";
    private static final String ANALYSIS = "https://www.learnhub.example/zhixuebao/report/getPaperAnalysis?paperId=";
    private static final String PAGE = "file:///android_asset/zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html";

    private Activity page;
    private WebView web;

    private void openAnalysisPage() throws Exception {
        routeWith("{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"01\",\"examId\":\"ex202411\",\"paperId\":\"\"}");
        page = open(awaitStarted("the paper analysis"));
        web = (WebView) page.findViewById(R.id.web_view);
        assertNotNull(web);
        // a page asks through the bridge once it is loaded: the screen loads it when the exam's paper data has come
        await("the analysis page", () -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** What the app last handed to the page's bridge callback, once it has answered. */
    private String answerToPage() throws Exception {
        await("the answer to the page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith("javascript:JSBridge.handleMessageFromNative("));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aBridgeAddressIsTakenByTheAppAndThePageStays() throws Exception {
        openAnalysisPage();
        assertTrue("the web view must not load the bridge address",
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BRIDGE + "cb9/httpGet?" + ANALYSIS + "ts-ex202411-02"));
        answerToPage();
    }

    @Test
    public void aPageAsksTheServerThroughTheBridgeAndGetsTheAnswer() throws Exception {
        openAnalysisPage();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BRIDGE + "cb7/httpGet?" + ANALYSIS + "ts-ex202411-02");
        String answer = answerToPage();
        assertTrue(answer, answer.contains("\"responseId\" : \"cb7\""));
        assertTrue(answer, answer.contains("\"errorCode\" : 0"));
        assertTrue("the student's answer of maths topic 2: " + answer, answer.contains("x=3,x=-3"));
    }

    @Test
    public void aRefusedRequestReachesThePageWithItsCodeAndNoData() throws Exception {
        openAnalysisPage();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BRIDGE + "cb8/httpGet?" + ANALYSIS + "no-such-paper");
        String answer = answerToPage();
        assertTrue(answer, answer.contains("\"responseId\" : \"cb8\""));
        assertTrue(answer, answer.contains("\"errorCode\" : 40404, \"result\" : {}"));
    }

    @Test
    public void aCallbackIdWithAQuoteStillGetsItsAnswer() throws Exception {
        openAnalysisPage();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BRIDGE + "cb'6/httpGet?" + ANALYSIS + "ts-ex202411-02");
        String answer = answerToPage();
        // a page's bridge that reads the message as JSON
        Browser bridge = new Browser((Browser.PromptListener) (url, message, value) -> { });
        try {
            bridge.openHtml("<html><body><script>var JSBridge = {handleMessageFromNative: function (message) {"
                    + " window.message = JSON.parse(message); }};</script></body></html>", "https://www.learnhub.example/");
            bridge.run(answer.substring("javascript:".length()));
            assertEquals("\"cb'6\"", bridge.evaluate("message.responseId"));
            assertEquals("0", bridge.evaluate("message.responseData.errorCode"));
        } finally {
            bridge.close();
        }
    }

    @Test
    public void aPageMessageThatIsNoRequestGoesToTheScreen() throws Exception {
        openAnalysisPage();
        JsPromptResult result = new JsPromptResult(r -> { });
        // a site that a link led to gets no answer; the app's own page does
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "https://www.outside.test/", "pay&&analysis", "", result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", lastToast());
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "pay&&analysis", "", result));
        await("the guidance", () -> lastToast().length() > 0);
        assertEquals("the analysis VIP guidance (this build offers no payment)", "暂不支持该功能", lastToast());
    }
}
