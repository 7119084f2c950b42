package com.iflytek.elpmobile.smartlearning.ui.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.news.activities.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre (the user centre's message icon): the activities tab and the notices tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ShellTestSupport {

    /** Activities come a page (two) at a time, newest first; the notices all at once. */
    @Test
    public void showsTheFirstPageOfActivitiesAndTheNotices() throws Exception {
        NewsActivity.start(host(), null);
        final NewsActivity news = open(NewsActivity.class, nextStarted());
        await("both tabs", news.getWindow().getDecorView(),
                () -> texts(news).contains("冬季阅读挑战") && texts(news).contains("你的七年级期中考试报告已发布"));
        String shown = texts(news);
        assertTrue(shown, shown.contains("口算打卡周"));
        assertFalse(shown, shown.contains("期中复习营")); // the next page
        assertTrue(shown, shown.contains("数学作业《有理数》已批改"));
    }
}
