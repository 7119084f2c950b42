package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.CreditActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.Screens;

/** The main screen's 发现 tab: the server's discovery page (run in the headless browser) lists the activities not yet
 *  ended, which open in the app's browser, and the apps of the home menu, which open their products. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class DiscoveryPageTest extends ShellTestSupport {

    private Browser page;

    private CreditActivity mall;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (mall != null) { // the mall keeps its open pages in a static stack: the user leaves it
            mall.onBackPressed();
        }
        if (page != null) {
            page.close();
        }
    }

    /** The main screen's 发现 tab and its page. */
    private View discovery() throws Exception {
        Activity main = openMain();
        View shown = main.getWindow().getDecorView();
        await("the tabs", shown, () -> Screens.find(shown, "发现") != null);
        Screens.tap(shown, "发现");
        WebEntryFragment tab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            tab = f instanceof WebEntryFragment && !f.isHidden() ? (WebEntryFragment) f : tab;
        }
        page = ServedPage.open(tab.getView());
        return shown;
    }

    /** An activity opens its page in the app's browser, signed in: the activity's title and summary. */
    @Test
    public void theDiscoveryTabListsTheOpenActivitiesAndTheApps() throws Exception {
        View shown = discovery();
        String text = page.visibleText();
        assertTrue(text, text.contains("冬季阅读挑战") && text.contains("期中复习营") && text.contains("积分商城"));
        assertFalse("an ended activity stays out: " + text, text.contains("口算打卡周"));

        page.clickText("冬季阅读挑战");
        Intent activity = started(shown, WebDetailActivity.class);
        assertTrue(activity.getStringExtra("key_url"),
                activity.getStringExtra("key_url").startsWith("https://h5.example/activity/reading-challenge"));
        Activity browser = open(WebDetailActivity.class, activity);
        Browser activityPage = ServedPage.open(browser.findViewById(R.id.banner_wbeview));
        text = activityPage.visibleText();
        activityPage.close();
        assertTrue(text, text.contains("冬季阅读挑战") && text.contains("读完三本书领积分"));
    }

    /** The points mall (积分商城 among the apps) signs the student in: the mall's page shows the student's points. */
    @Test
    public void thePointsMallOpensSignedInWithThePoints() throws Exception {
        View shown = discovery();
        page.clickText("积分商城");
        mall = open(CreditActivity.class, started(shown, CreditActivity.class));
        // the mall's web view (the X5 view here holds a system web view)
        RecordingWebViewShadow web = Shadow.extract(((ViewGroup) mall.findViewById(R.id.credit_webview)).getChildAt(0));
        await("the mall's page", shown, () -> web.document() != null && web.document().visibleText().contains("我的积分"));
        String text = web.document().visibleText();
        assertTrue(text, text.contains("李小明") && text.contains("我的积分：120"));
    }
}
