package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.BackendAnswers;
import standin.Screens;

/** The paper cards of the home page (the sections the home data configures, made by plug 4). */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest extends PaperTestSupport {

    /** The main screen after sign-in: its home tab asks for the home sections. */
    private Activity home() throws Exception {
        Activity main = open(new Intent(app, MainActivity.class));
        while (nextStarted() != null) {
            // what the main screen started on its own
        }
        return main;
    }

    @Test
    public void theRecentReportCardShowsTheLatestExamAndOpensItsReport() throws Exception {
        Activity main = home();
        awaitText(main, "七年级上学期期中考试");
        assertTrue(texts(main.getWindow().getDecorView()).contains("2024.11.05"));
        // the card's button stands shown at the right of the exam's name, on its line
        TextView name = find(main.getWindow().getDecorView(), "七年级上学期期中考试");
        View button = find(main.getWindow().getDecorView(), "查看报告");
        int[] at = new int[2];
        int[] buttonAt = new int[2];
        name.getLocationOnScreen(at);
        button.getLocationOnScreen(buttonAt);
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0 && button.isShown());
        assertTrue(buttonAt[0] >= at[0] + name.getWidth() && buttonAt[1] < at[1] + name.getHeight());
        tap(main, "查看报告");
        Intent report = awaitStarted("the exam report");
        assertEquals(ExamH5ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("ex202411", report.getStringExtra("examId"));
    }

    /** A student without exams (student02): the stand-in answers 暂无考试, the card shows its empty prompt. */
    @Test
    public void theRecentReportCardWithoutAnExamSaysSo() throws Exception {
        Screens.signIn("student02");
        Activity main = home();
        awaitText(main, "暂无考试报告");
        List<String> shown = texts(main.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("查看报告") || shown.contains("七年级上学期期中考试"));
    }

    @Test
    public void theSecretPaperCardShowsTheNewestPapersAndOpensThem() throws Exception {
        Activity main = home();
        awaitText(main, "七年级上册期中冲刺密卷（语文）");
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("七年级上册期中冲刺密卷（数学）") && shown.contains("有理数单元密卷"));
        assertFalse("three at most", shown.contains("第一单元阅读密卷"));

        View paper = (View) find(main.getWindow().getDecorView(), "有理数单元密卷").getParent();
        paper.findViewById(R.id.img_course).performClick();
        Intent detail = awaitStarted("the paper's page");
        assertEquals(VolumeDetailActivity.class.getName(), detail.getComponent().getClassName());

        View card = paper;
        while (find(card, "更多") == null) {
            card = (View) card.getParent();
        }
        Screens.tap(card, "更多");
        assertEquals(NewSecretPaperActivity.class.getName(), awaitStarted("the secret papers").getComponent().getClassName());
    }

    @Test
    public void theBrushingCardShowsASubjectsTopicAndPractisesIt() throws Exception {
        Activity main = home();
        awaitText(main, "去答题");
        assertTrue(texts(main.getWindow().getDecorView()).contains("语文"));
        tap(main, "去答题");
        Intent study = awaitStarted("the practice");
        assertEquals(BrushingStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("语文's one topic", 1,
                QuestionCache.loadQuestion(app, study.getStringExtra("KEY_QUESTION_DATA")).getTopicList().size());

        // back on the home (from the 我的 tab) the card asks again, with its subject
        ViewGroup tabs = main.findViewById(R.id.main_bottom_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        tabs.getChildAt(0).performClick();
        BackendAnswers.awaitHandled();
        tap(main, "换一科");
        awaitText(main, "数学");
    }

    /** 物理 has no topics yet (the stand-in answers 该学科暂无试题): its card shows the empty note, 去提分 opens the
     *  learning resources (the whole page's improve-study tab). */
    @Test
    public void aSubjectWithoutTopicsSendsTheStudentToImprove() throws Exception {
        Activity main = home();
        awaitText(main, "去答题");
        tap(main, "换一科");
        awaitText(main, "数学");
        tap(main, "换一科");
        awaitText(main, "去提分");
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("物理") && shown.contains("暂无题目") && !shown.contains("去答题"));
        tap(main, "去提分");
        Intent improve = awaitStarted("the learning resources");
        assertEquals(ZhixuebaoWholeActivity.class.getName(), improve.getComponent().getClassName());
        assertEquals("the improve-study tab", 1, improve.getIntExtra("extra_key", 0));
    }

    /** 语文's topic tests a knowledge point on which the student lost marks: the card shows it, 失分历史 lists its topics,
     *  each with how it stood in the exam where the marks were lost (the class's score rate, the places they cost). */
    @Test
    @Config(qualifiers = "w360dp-h780dp-port-xxhdpi") // a phone's screen, its texts measured as drawn
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBrushingCardsLostMarksOpenTheirHistory() throws Exception {
        Activity main = home();
        awaitText(main, "病句辨析");
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("3.0分") && shown.contains("近3年中考出现") && shown.contains("5次"));
        // each figure stands over its label, the four side by side, the labels whole on their line
        View times = find(main.getWindow().getDecorView(), "5次");
        TextView came = find(main.getWindow().getDecorView(), "近3年中考出现");
        View lost = find(main.getWindow().getDecorView(), "3.0分");
        assertTrue(came.getTop() >= times.getBottom() && came.getLineCount() == 1);
        int[] timesAt = new int[2];
        int[] lostAt = new int[2];
        times.getLocationOnScreen(timesAt);
        lost.getLocationOnScreen(lostAt);
        assertTrue(lostAt[0] > timesAt[0] + times.getWidth() && Math.abs(lostAt[1] - timesAt[1]) < times.getHeight());
        tap(main, "失分历史");
        Intent history = awaitStarted("the lost marks' history");
        assertEquals(BrushingLostScoreHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("ap-chn-bingju", history.getStringExtra("KEY_VALUE_ANCHOR_ID"));
        Activity topics = open(history);
        awaitText(topics, "他的写作水平明显提高了。");
        assertFalse(texts(topics.getWindow().getDecorView()).contains("暂无历次丢分题目"));
        awaitText(topics, "64%");
        List<String> stood = texts(topics.getWindow().getDecorView());
        assertTrue(stood.toString(), stood.contains("这道题做对了，我就可以进步3名") && stood.contains("中等"));
    }
}
