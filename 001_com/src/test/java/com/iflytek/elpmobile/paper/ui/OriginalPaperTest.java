package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The original paper of an exam: the menu's two pages (answer sheet and whole paper), the answer sheet shown first. */
@RunWith(RobolectricTestRunner.class)
public class OriginalPaperTest extends PaperTestSupport {

    /** The first shown web view under the view (a page's, under the tabs), or null. */
    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOriginalPaperShowsTheAnswerSheetOfTheSubject() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_original_paper\",\"subjectCode\":\"01\",\"examId\":\"ex202411\","
                + "\"paperId\":\"ts-ex202411-01\"}"));
        Intent intent = awaitStarted("the original paper");
        assertEquals(ExamPaperActivity.class.getName(), intent.getComponent().getClassName());
        Activity paper = open(intent);
        View shown = paper.getWindow().getDecorView();
        TabHost tabs = (TabHost) paper.findViewById(R.id.tabhost);
        await("the menu's pages", () -> tabs.getCurrentTabTag() != null);
        // the platform's TabHost selects the first tab that is added; Robolectric's TabHost shadow leaves that out
        tabs.setCurrentTab(0);
        await("the answer sheet", () -> webView(tabs) != null && shadowOf(webView(tabs)).getLastLoadedUrl() != null);
        List<String> texts = texts(shown);
        assertTrue(texts.toString(), texts.contains("答题卡") && texts.contains("考试原卷") && texts.contains("语文"));
        String url = shadowOf(webView(tabs)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.learnhub.example/zxb/paper/checksheet?userId=" + STUDENT_ID + "&token="));
        assertTrue(url, url.endsWith("&examId=ex202411&paperId=ts-ex202411-01"));
    }
}
