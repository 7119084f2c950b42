package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web pay page (kdkt_web_pay; the server's, run in the headless browser): the course and its price for the
 *  signed-in student with the payment apps' links (WebPayTest: the screen hands such a link to its app). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class WebPayPageTest extends PocketTestSupport {

    private Browser page;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (page != null) {
            page.close();
        }
    }

    @Test
    public void thePageShowsTheCourseItsPriceAndThePaymentApps() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt",
                "{\"module\":\"kdkt_web_pay\",\"url\":\"https://www.studyportal.example/apppocket/h5/pay?courseId=c7201\"}");
        PocketDirectPayActivity pay = openStarted(PocketDirectPayActivity.class);
        page = ServedPage.open(pay.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("七年级数学秋季同步班") && shown.contains("应付：￥149.00")
                && shown.contains("支付宝支付") && shown.contains("微信支付"));
    }
}
