package com.iflytek.elpmobile.smartlearning.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.smartlearning.ui.news.adapter.XtNewsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The message centre (the user centre's message icon): the activities tab (an activity opens its page) and the notices. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ShellTestSupport {

    /** Activities come a page (two) at a time, newest first; the notices all at once. */
    @Test
    public void showsTheFirstPageOfActivitiesAndTheNotices() throws Exception {
        NewsActivity news = openNews();
        String shown = texts(news);
        assertTrue(shown, shown.contains("口算打卡周"));
        assertFalse(shown, shown.contains("期中复习营")); // the next page
        assertTrue(shown, shown.contains("数学作业《有理数》已批改"));
    }

    /** An activity opens its web page. */
    @Test
    public void anActivityOpensItsPage() throws Exception {
        NewsActivity news = openNews();
        Screens.tap(news.getWindow().getDecorView(), "冬季阅读挑战");
        Intent page = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key_url"), page.getStringExtra("key_url").startsWith("https://h5.example/activity/reading-challenge"));
    }

    /** An activity that has ended opens nothing; the screen says it has ended. */
    @Test
    public void anEndedActivityOnlySaysSo() throws Exception {
        NewsActivity news = openNews();
        Screens.tap(news.getWindow().getDecorView(), "口算打卡周");
        assertNull(nextStarted());
        assertEquals("活动已过期", Screens.lastToast());
    }

    /** Opened again, the notices (kept from the first visit) are each listed once. */
    @Test
    public void theNoticesAreListedOnceWhenOpenedAgain() throws Exception {
        openNews();
        NewsActivity news = openNews();
        assertEquals(3, noticeRows(news.getWindow().getDecorView()));
    }

    /** The rows of the notices' list (-1 when there is none). */
    private static int noticeRows(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof XtNewsAdapter) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int rows = noticeRows(((ViewGroup) view).getChildAt(i));
                if (rows >= 0) {
                    return rows;
                }
            }
        }
        return -1;
    }

    private NewsActivity openNews() throws Exception {
        NewsActivity.start(host(), null);
        final NewsActivity news = open(NewsActivity.class, nextStarted());
        // an activity of the first page, not only the notice that names one
        await("both tabs", news.getWindow().getDecorView(),
                () -> texts(news).contains("口算打卡周") && texts(news).contains("你的七年级期中考试报告已发布"));
        return news;
    }
}
