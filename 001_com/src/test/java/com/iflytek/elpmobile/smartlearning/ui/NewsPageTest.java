package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** The home menu 学习资讯: the server's news page (run in the headless browser) in the app's browser; its links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class NewsPageTest extends ShellTestSupport {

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

    /** The page lists the notices and the open activities; an activity opens its page in the app's browser, signed in. */
    @Test
    public void theNewsMenuListsTheNoticesAndOpensAnActivity() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "学习资讯") != null);
        Screens.tap(home, "学习资讯");
        WebDetailActivity browser = open(WebDetailActivity.class, started(home, WebDetailActivity.class));
        page = ServedPage.open(browser.findViewById(R.id.banner_wbeview));
        String text = page.visibleText();
        assertTrue(text, text.contains("【考试】你的七年级期中考试报告已发布") && text.contains("冬季阅读挑战"));

        page.clickText("冬季阅读挑战");
        Activity activity = open(WebDetailActivity.class, started(home, WebDetailActivity.class));
        Browser activityPage = ServedPage.open(activity.findViewById(R.id.banner_wbeview));
        text = activityPage.visibleText();
        activityPage.close();
        assertTrue(text, text.contains("冬季阅读挑战") && text.contains("读完三本书领积分"));
    }

    /** A notice with a web page links to it: the app's browser loads it in place of the news, signed in. */
    @Test
    public void aNoticesLinkOpensItsPageInPlace() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "学习资讯") != null);
        Screens.tap(home, "学习资讯");
        WebDetailActivity browser = open(WebDetailActivity.class, started(home, WebDetailActivity.class));
        ServedPage.open(browser.findViewById(R.id.banner_wbeview)).clickText("冬季阅读挑战开始啦");
        shadowOf(Looper.getMainLooper()).idle();
        page = ServedPage.open(browser.findViewById(R.id.banner_wbeview));
        assertTrue(page.url(), page.url().startsWith("https://h5.example/activity/reading-challenge?token="));
        String text = page.visibleText();
        assertTrue(text, text.contains("冬季阅读挑战") && text.contains("读完三本书领积分"));
    }

    /** The bridge gives the token and opens screens for the app's own pages only: a page on an outside site, which
     *  openInnerBrowser opens as readily, gets neither. */
    @Test
    public void onlyTheAppsOwnPagesGetTheTokenAndOpenScreens() throws Exception {
        WebDetailActivity.startWithZoom(app, "https://www.outside.test/news", "news", true);
        WebViewEx outside = (WebViewEx) open(WebDetailActivity.class, nextStarted()).findViewById(R.id.banner_wbeview);
        WebDetailActivity.startWithZoom(app, "https://h5.example/activity/reading-challenge", "news", true);
        WebViewEx own = (WebViewEx) open(WebDetailActivity.class, nextStarted()).findViewById(R.id.banner_wbeview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", outside.mAppInterface.getToken());
        outside.mAppInterface.startActivity(LoginActivity.class.getName());
        assertNull(nextStarted());
        assertEquals(UserManager.getInstance().getToken(), own.mAppInterface.getToken());
        own.mAppInterface.startActivity(LoginActivity.class.getName());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
