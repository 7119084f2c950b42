package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paper part's inner web pages: the page opens with the student's sign-in and the channel it came from. */
@RunWith(RobolectricTestRunner.class)
public class PaperWebPageTest extends PaperTestSupport {

    private String pageOpened(String module, String url) throws Exception {
        assertTrue(routeWith("{\"module\":\"" + module + "\",\"url\":\"" + url + "\",\"title\":\"成绩报告活动\"}"));
        Intent intent = awaitStarted("the web page");
        assertEquals(PaperWebDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(intent);
        awaitText(page, "成绩报告活动");
        // the page's web view (the X5 view here holds a system web view)
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.banner_wbeview)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aReportBannerPageOpensSignedInFromItsChannel() throws Exception {
        String url = pageOpened("zxb_inner_webview", "https://h5.learnhub.example/zxb/report/banner.html");
        assertEquals("https://h5.learnhub.example/zxb/report/banner.html?token=" + UserManager.getInstance().getToken()
                + "&userId=" + STUDENT_ID + "&app=1&channel=report_banner", url);
    }

    @Test
    public void aPageWithAnOldTokenGetsTheCurrentOne() throws Exception {
        String url = pageOpened("zxb_new_inner_webview", "https://h5.learnhub.example/zxb/a.html?token=old&userId=" + STUDENT_ID);
        assertFalse(url, url.contains("token=old"));
        assertTrue(url, url.contains("token=" + UserManager.getInstance().getToken()));
        assertTrue("no channel named: " + url, url.endsWith("&app=1&channel=unknow"));
    }
}
