package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A main-screen tab that the server's menu names by its web address: the page loads, signed in, when the tab is shown. */
@RunWith(RobolectricTestRunner.class)
public class WebEntryTest extends ShellTestSupport {

    @Test
    public void theTabsPageLoadsWithTheUserWhenShown() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebEntryFragment page = WebEntryFragment.newInstance("https://www.learning-app.example/entry/study?from=tab");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        WebViewEx web = (WebViewEx) page.getView().findViewById(R.id.rq_entry_wbeview);
        assertNull(web.getUrl()); // a hidden tab loads nothing
        main.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        String url = web.getUrl();
        assertTrue(url, url.startsWith("https://www.learning-app.example/entry/study?from=tab&userId=10000001&app=1"));
        assertTrue(url, url.contains("token=" + UserManager.getInstance().getToken()));
    }

    /** A link of the tab's page to an outside site opens in the phone's browser, without the user's parameters. */
    @Test
    public void anOutsideLinkOpensInTheBrowserWithoutTheUser() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebEntryFragment page = WebEntryFragment.newInstance("https://www.learning-app.example/entry/study?from=tab");
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        WebViewEx web = (WebViewEx) page.getView().findViewById(R.id.rq_entry_wbeview);
        assertTrue(page.mWvc.shouldOverrideUrlLoading(web, "https://www.outside.test/help"));
        assertTrue(web.getUrl(), web.getUrl().startsWith("https://www.learning-app.example/entry/study"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.outside.test/help", browser.getDataString());
    }
}
