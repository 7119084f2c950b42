package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeQuestionsActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.ChooseBookActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.CategoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.Screens;
import standin.backend.PaperRoutes;

/** Recommended practice: the exercises of a subject, an exercise's introduction, starting it, handing answers in. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends PaperTestSupport {

    @Test
    public void hotTopicsListTheSubjectsExercisesAndStartOne() throws Exception {
        assertTrue(route("zxb_recommond_exercise"));
        Intent intent = awaitStarted("the practice page");
        assertEquals(PracticeActivity.class.getName(), intent.getComponent().getClassName());
        Activity practice = open(intent);
        awaitText(practice, "热门考题");
        awaitText(practice, "病句辨析热门考题");
        tap(practice, "数学");
        awaitText(practice, "一元一次方程热门考题");
        assertEquals("练习进度：0/3", texts(practice.getWindow().getDecorView()).stream()
                .filter(t -> t.startsWith("练习进度")).reduce((a, b) -> b).orElse(""));

        tap(practice, "一元一次方程热门考题");
        Intent introIntent = awaitStarted("the exercise introduction");
        assertEquals(PracticeIntroduceActivity.class.getName(), introIntent.getComponent().getClassName());
        Activity intro = open(introIntent);
        awaitText(intro, "3道");

        tap(intro, "开始答题");
        Intent questions = nextStarted();
        assertNotNull("an exercise open to everybody starts", questions);
        assertEquals(PracticeQuestionsActivity.class.getName(), questions.getComponent().getClassName());
        ExerciseDesc desc = (ExerciseDesc) questions.getSerializableExtra(PracticeQuestionsActivity.oriExtraKey);
        assertEquals("rs-math-01-1", desc.sectionInfos.get(0).topicSetId);
    }

    @Test
    public void anExerciseForVipsOnlyAsksAnUnpaidStudentToPay() throws Exception {
        PracticeIntroduceActivity.startWithId(host(), "rec-chn-01");
        Activity intro = open(nextStarted());
        awaitText(intro, "1道");
        tap(intro, "开始答题");
        assertNull("no questions without VIP", nextStarted());
        assertEquals("the payment guidance (this build offers no payment)", "暂不支持该功能", lastToast());
    }
    @Test
    public void theAnswersOfASectionAreHandedInAndMarked() throws Exception {
        PracticeIntroduceActivity.startWithId(host(), "rec-math-01");
        Activity intro = open(nextStarted());
        awaitText(intro, "3道");
        tap(intro, "开始答题");
        Activity questions = open(nextStarted());
        awaitText(questions, "x=2");
        tap(questions, "x=2");
        tap(questions, "下一题");
        tap(questions, "4");
        tap(questions, "提交");
        // the answer card: the questions' cells side by side in its grid
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] first = new int[2];
        int[] second = new int[2];
        Screens.find(sheet, "1").getLocationOnScreen(first);
        Screens.find(sheet, "2").getLocationOnScreen(second);
        assertTrue(second[0] > first[0] && second[1] == first[1]);
        tapInDialog("提交");
        Intent report = awaitStarted("the report");
        assertEquals(PracticeReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("{\"q-m1\":\"B\",\"q-m2\":\"B\"}", PaperRoutes.answers(STUDENT_ID, "rs-math-01-1").toString());
        Activity shown = open(report);
        assertTrue("one of two right: " + texts(shown.getWindow().getDecorView()),
                texts(shown.getWindow().getDecorView()).contains("1/2"));
    }
    @Test
    public void theAnalysisOfAHandedInSectionShowsEachStemWithItsKeyAndTheAnswerGiven() throws Exception {
        PracticeIntroduceActivity.startWithId(host(), "rec-math-01");
        Activity intro = open(nextStarted());
        awaitText(intro, "3道");
        tap(intro, "开始答题");
        Activity questions = open(nextStarted());
        awaitText(questions, "【单选题】方程 2x+3=7 的解是");
        tap(questions, "x=2");
        tap(questions, "下一题");
        tap(questions, "4");
        tap(questions, "提交");
        tapInDialog("提交");
        Activity report = open(awaitStarted("the report"));
        awaitText(report, "1/2");

        tap(report, "查看解析");
        Activity analysis = open(nextStarted());
        awaitText(analysis, "【单选题】方程 2x+3=7 的解是");
        awaitText(analysis, "正确答案是B，回答正确。");
    }

    @Test
    public void feedbackOnATopicGoesInWithTheAnswers() throws Exception {
        PracticeIntroduceActivity.startWithId(host(), "rec-math-01");
        Activity intro = open(nextStarted());
        awaitText(intro, "3道");
        tap(intro, "开始答题");
        Activity questions = open(nextStarted());
        awaitText(questions, "x=2");
        awaitText(questions, "题目有误");
        tap(questions, "x=2");
        tap(questions, "题目有误");
        tap(questions, "下一题");
        tap(questions, "4");
        tap(questions, "提交");
        tapInDialog("提交");
        awaitStarted("the report");
        await("the feedback", () -> PaperRoutes.evaluations(STUDENT_ID) != null);
        assertEquals("{\"q-m1\":[2]}", PaperRoutes.evaluations(STUDENT_ID).toString());
    }

    @Test
    public void theQuestionsOpenTheFirstSectionLeftElseTheOneAskedFor() throws Exception {
        assertEquals("work left: its first section, not the one asked for", "x=2", sectionShown(false, true, 1));
        assertEquals("x=6", sectionShown(true, false, 0));
        assertEquals("all done: the section asked for", "x=6", sectionShown(true, true, 1));
        assertEquals("all done, asked past the last: the first", "x=2", sectionShown(true, true, 2));
    }

    /** Opens the questions of rec-math-01 (sections of 2 and 1 topics) as the report's "go on" does. */
    private String sectionShown(boolean firstDone, boolean secondDone, int asked) throws Exception {
        ExerciseDesc desc = new ExerciseDesc();
        desc.exerciseId = "rec-math-01";
        desc.sectionInfos = new java.util.ArrayList<>();
        String[] sets = {"rs-math-01-1", "rs-math-01-2"};
        boolean[] done = {firstDone, secondDone};
        RecExerciseInfo info = new RecExerciseInfo();
        info.exerciseId = desc.exerciseId;
        info.topicsCount = 3;
        for (int i = 0; i < 2; i++) {
            ExerciseDesc.SectionInfos section = new ExerciseDesc.SectionInfos();
            section.topicSetId = sets[i];
            section.topicCount = 2 - i;
            section.completed = done[i];
            info.completedCount += done[i] ? section.topicCount : 0;
            desc.sectionInfos.add(section);
        }
        PracticeQuestionsActivity.startByExerciseSection(host(), desc, info, asked);
        Activity questions = open(nextStarted());
        await("the topics", () -> texts(questions.getWindow().getDecorView()).contains("x=2")
                || texts(questions.getWindow().getDecorView()).contains("x=6"));
        return texts(questions.getWindow().getDecorView()).contains("x=2") ? "x=2" : "x=6";
    }

    /** The practice page as the router opens it, on its textbook tab (the first subject's knowledge points shown). */
    private Activity textbookTab() throws Exception {
        assertTrue(route("zxb_exercise_page"));
        Intent intent = awaitStarted("the practice page");
        assertEquals(PracticeActivity.class.getName(), intent.getComponent().getClassName());
        Activity practice = open(intent);
        tap(practice, "教材巩固");
        awaitText(practice, "积累与运用");
        return practice;
    }

    /** The maths tab, its book's first chapter unfolded. */
    private static void mathsChapterOne(Activity practice) throws Exception {
        tap(practice, "数学");
        awaitText(practice, "第一章 有理数");
        unfold(practice, "第一章 有理数");
        awaitText(practice, "正数和负数");
    }

    @Test
    public void theTextbookTabShowsTheChaptersOfTheStudentsTextbooks() throws Exception {
        Activity practice = textbookTab();
        List<String> shown = texts(practice.getWindow().getDecorView());
        assertTrue("a tab a subject: " + shown, shown.contains("语文") && shown.contains("数学"));
        assertTrue("on this tab the book can be chosen: " + shown, shown.contains("选择教材"));
        unfold(practice, "积累与运用");
        awaitText(practice, "病句辨析");

        mathsChapterOne(practice);
        shown = texts(practice.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("有理数的加减法") && shown.contains("第三章 一元一次方程"));
        assertFalse("the other book's: " + shown, shown.contains("第五章 相交线与平行线"));
    }

    @Test
    public void aLessonOfTheTextbookIsPractisedAndMarked() throws Exception {
        Activity practice = textbookTab();
        mathsChapterOne(practice);
        Intent study = study(practice, "有理数的加减法");
        assertEquals(BookConsolidationStudyActivity.class.getName(), study.getComponent().getClassName());
        Activity questions = open(study);
        awaitText(questions, "-8");
        tap(questions, "-8");
        tap(questions, "提交");
        tapInDialog("提交");
        Intent report = awaitStarted("the report");
        assertEquals(BookConsolidationReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("{\"q-m4\":\"B\"}", PaperRoutes.answers(STUDENT_ID, "tsb-c-m-1-2").toString());
        Activity marked = open(report);
        awaitText(marked, "1/1");

        tap(marked, "查看解析");
        Activity analysis = open(nextStarted());
        awaitText(analysis, "有理数加法");
        assertFalse("the answers are published", texts(analysis.getWindow().getDecorView()).contains("老师暂未公布答案"));

        tap(marked, "继续练习");
        Intent again = nextStarted();
        assertEquals("the same lesson once more", BookConsolidationStudyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("c-m-1-2", again.getStringExtra("KEY_VALUE_KNOWLEDGE_ID"));
    }

    @Test
    public void anotherBookChosenShowsItsChapters() throws Exception {
        Activity practice = textbookTab();
        tap(practice, "数学");
        awaitText(practice, "第一章 有理数");
        tap(practice, "选择教材");
        ShadowActivity.IntentForResult choose = shadowOf(practice).getNextStartedActivityForResult();
        assertEquals(ChooseBookActivity.class.getName(), choose.intent.getComponent().getClassName());
        Activity chooser = open(choose.intent);
        awaitText(chooser, "七年级下册");
        assertTrue(texts(chooser.getWindow().getDecorView()).containsAll(Arrays.asList("选择课本", "人教版", "七年级上册")));
        tap(chooser, "七年级下册");
        await("the choice kept", () -> chooser.isFinishing() && "rj-math-07b".equals(PaperRoutes.chosenBook(STUDENT_ID, "02")));

        shadowOf(practice).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        awaitText(practice, "第五章 相交线与平行线");
        assertFalse(texts(practice.getWindow().getDecorView()).contains("第一章 有理数"));
    }

    /** Taps a row of the shown chapter tree (the tree unfolds it). */
    private static void unfold(Activity practice, String name) {
        View row = find(practice.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView tree = (ListView) row.getParent();
        int position = tree.getPositionForView(row);
        tree.performItemClick(row, position, tree.getItemIdAtPosition(position));
    }

    /** Taps the study mark of a row of the chapter tree (shown at the row's end): what it started. */
    private Intent study(Activity practice, String name) {
        View row = find(practice.getWindow().getDecorView(), name);
        while (!(row instanceof CategoryView)) {
            row = (View) row.getParent();
        }
        View mark = ((ViewGroup) row.findViewById(R.id.btn_category_study)).getChildAt(0);
        float dp = mark.getResources().getDisplayMetrics().density;
        assertTrue("the study mark shows", mark.isShown() && mark.getWidth() >= 12 * dp && mark.getHeight() >= 12 * dp);
        row.findViewById(R.id.btn_category_study).performClick();
        return nextStarted();
    }
}
