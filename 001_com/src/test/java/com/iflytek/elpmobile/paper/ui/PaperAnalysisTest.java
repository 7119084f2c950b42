package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;

import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import standin.BackendAnswers;
import standin.Screens;

/** The paper analysis of one subject of an exam: its topics as tabs, in number order, coloured by the score, a topic's
 *  page with the teacher's comment and micro videos; a paper without topics says so. */
@RunWith(RobolectricTestRunner.class)
public class PaperAnalysisTest extends PaperTestSupport {

    @Test
    public void paperAnalysisShowsTheTopicsInNumberOrderMarkedByScore() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"01\",\"examId\":\"ex202411\","
                + "\"paperId\":\"\"}"));
        Intent intent = awaitStarted("the paper analysis");
        assertEquals(TopicParseActivity.class.getName(), intent.getComponent().getClassName());
        Activity analysis = open(intent);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) analysis.findViewById(R.id.tab_scrollview)).getChildAt(0);
        await("the topics", () -> tabs.getChildCount() > 0);
        assertEquals("语文", ((TextView) analysis.findViewById(R.id.tv_now_subject)).getText().toString());
        // the head spans the page, back at its left, the subject at the right of the topics' strip
        View head = (View) analysis.findViewById(R.id.head_left_view).getParent().getParent();
        int pageWidth = analysis.getWindow().getDecorView().getWidth();
        assertTrue(analysis.findViewById(R.id.head_left_view).isShown());
        assertEquals(pageWidth, head.getWidth());
        int[] subjectAt = new int[2];
        analysis.findViewById(R.id.tv_now_subject).getLocationOnScreen(subjectAt);
        assertTrue(subjectAt[0] > pageWidth / 2);

        List<String> numbers = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = (TextView) tabs.getChildAt(i).findViewById(R.id.txt_title_normal);
            numbers.add(title.getText().toString());
            colours.add(title.getCurrentTextColor());
        }
        assertEquals("topic 10 after topic 9", "[1, 2, 9, 10]", numbers.toString());
        assertEquals("each tab shows its number once", "[1, 2, 9, 10]", Screens.texts(tabs).toString());
        int full = Color.parseColor("#48ccb4");
        int none = Color.parseColor("#fe6a60");
        int part = Color.parseColor("#fcaf5e");
        assertEquals("3/3, 0/3, 12/12, 32/40", java.util.Arrays.asList(full, none, full, part), colours);
    }

    /** A topic's page asks the screen for the teacher's comment and the micro videos: 语文's composition (topic 10) shows
     *  its comment and its video, which plays in the video player; its first topic, which has none, shows neither. */
    @Test
    @Config(shadows = RecordingWebViewShadow.class)
    public void aTopicShowsItsTeachersCommentAndMicroVideos() throws Exception {
        RecordingWebViewShadow.runPages = true;
        try {
            assertTrue(routeWith("{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"01\",\"examId\":\"ex202411\","
                    + "\"paperId\":\"\"}"));
            Activity analysis = open(awaitStarted(TopicParseActivity.class));
            RecordingWebViewShadow web = Shadow.extract(analysis.findViewById(R.id.web_view));
            await("the paper's page", () -> web.document() != null && web.document().visibleText().contains("第1题"));
            BackendAnswers.awaitHandled();
            String shown = web.document().visibleText();
            assertFalse(shown, shown.contains("老师点评") || shown.contains("记叙文的六要素"));
            tap(analysis, "10");
            await("the comment", () -> web.document().visibleText().contains("老师点评"));
            BackendAnswers.awaitHandled();
            shown = web.document().visibleText();
            assertTrue(shown, shown.contains("老师点评：记叙清楚，结构完整；结尾略显仓促，可再点题。")
                    && shown.contains("记叙文的六要素"));
            // the video's tap opens the micro lecture in the app's video player
            web.document().clickText("记叙文的六要素");
            Intent player = awaitStarted(com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity.class);
            assertEquals("https://app.learnhub.example/video/v-chn-07-03.ebg", player.getStringExtra("INTENT_VIDEO_URL"));
        } finally {
            RecordingWebViewShadow.runPages = false;
        }
    }

    /** 英语 of the same exam has no topics in yet: the page shows its not-yet-in note instead of tabs and topics. */
    @Test
    public void aPaperWithoutTopicsSaysItIsNotInYet() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_paper_analysis\",\"subjectCode\":\"03\",\"examId\":\"ex202411\","
                + "\"paperId\":\"\"}"));
        Activity analysis = open(awaitStarted(TopicParseActivity.class));
        await("the note", () -> analysis.findViewById(R.id.rl_no_data).isShown());
        assertTrue(Screens.shown(analysis.findViewById(R.id.rl_no_data)).startsWith("试卷暂时未入库，无法查看试题解析"));
        assertFalse(analysis.findViewById(R.id.tab_scrollview).isShown());
    }
}
