package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** Practice of a knowledge point, as the study analysis's "去练习" opens it: its questions, answered and handed in; the
 *  report's analysis and its practice again; a break from its timer; a practice without questions. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest extends StudyTestSupport {

    /** The practice as StudyAnalysisKnowledgeInfoView builds it for a knowledge point that needs practice. */
    private QuestionStudyActivity practice(String subject, String point) {
        Intent intent = new Intent(app, QuestionStudyActivity.class);
        intent.putExtra("subjectId", subject);
        intent.putExtra("bookOrKonwLedgeId", point);
        intent.putExtra("categoryType", 2);
        intent.putExtra("topicSetName", "做题统计");
        return open(QuestionStudyActivity.class, intent);
    }

    /** The math practice of 绝对值, once its first question shows. */
    private QuestionStudyActivity practice() throws Exception {
        final QuestionStudyActivity practice = practice("02", "k-m-abs");
        await("the question and its options", practice, () -> texts(practice).contains("|-7| 等于")
                && java.util.Arrays.asList(texts(practice).split("\\|")).contains("7"));
        return practice;
    }

    /** The math practice answered (B: 7 is right) and handed in from the answer sheet: its report. */
    private ReportActivity handedIn() throws Exception {
        final QuestionStudyActivity practice = practice();
        tap(practice.getWindow().getDecorView(), "7");
        // the knowledge point's only question: choosing moves on to the answer sheet
        await("the answer sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "提交");
        final Intent[] report = new Intent[1];
        await("the report", practice, () -> (report[0] = nextStarted()) != null);
        assertEquals(ReportActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals("k-m-abs", report[0].getStringExtra("bookOrKonwLedgeId"));
        return open(ReportActivity.class, report[0]);
    }

    @Test
    public void anAnsweredPracticeIsHandedInFromTheAnswerSheetAndOpensTheReport() throws Exception {
        // the report counts the answer the student chose
        ReportActivity shown = handedIn();
        assertEquals("答对", text(shown, AppResources.IdRes.txt_right_or_wrong));
        assertEquals("1", text(shown, AppResources.IdRes.txt_right_num));
        assertEquals("道/1道", text(shown, AppResources.IdRes.txt_question_count));
    }

    /** ReportActivity's 查看解析: the questions just answered, with their analysis. */
    @Test
    public void theReportsAnalysisShowsTheAnsweredQuestionWithItsAnalysis() throws Exception {
        ReportActivity report = handedIn();
        tap(report.getWindow().getDecorView(), "查看解析");
        Intent intent = nextStarted();
        assertEquals(QuestionParseActivity.class.getName(), intent.getComponent().getClassName());
        final QuestionParseActivity analysis = open(QuestionParseActivity.class, intent);
        await("the analysed question", analysis, () -> texts(analysis).contains("|-7| 等于")
                && texts(analysis).contains("负数的绝对值是它的相反数：|-7| = 7。"));
    }

    /** ReportActivity's 再练一次 (finishWithResult): the same knowledge point's practice starts over. */
    @Test
    public void theReportsAgainStartsThePracticeOver() throws Exception {
        ReportActivity report = handedIn();
        tap(report.getWindow().getDecorView(), "再练一次");
        assertTrue(report.isFinishing());
        Intent intent = nextStarted();
        assertEquals(QuestionStudyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("k-m-abs", intent.getStringExtra("bookOrKonwLedgeId"));
        final QuestionStudyActivity again = open(QuestionStudyActivity.class, intent);
        await("the question again", again, () -> texts(again).contains("|-7| 等于"));
    }

    @Test
    public void theTimerOpensABreakThatCountsTheQuestionsLeft() throws Exception {
        QuestionStudyActivity practice = practice();
        practice.findViewById(AppResources.IdRes.question_time).performClick();
        Intent intent = nextStarted();
        assertEquals(BreakActivity.class.getName(), intent.getComponent().getClassName());
        BreakActivity rest = open(BreakActivity.class, intent);
        assertEquals("共1道题，还剩1道题没做", text(rest, R.id.break_question));
        tap(rest.getWindow().getDecorView(), "继续");
        assertTrue(rest.isFinishing());
    }

    /** QuestionStudyActivity: a load the server refuses (a subject without questions: physics) closes the practice. */
    @Test
    public void aPracticeWithoutQuestionsCloses() throws Exception {
        final QuestionStudyActivity practice = practice("04", "k-p-force");
        await("the practice closed", practice, practice::isFinishing);
        assertFalse(Screens.lastToast().isEmpty());
        assertNull("no report", nextStarted());
    }

    /** The practice on the exercise page (QuestionStudyJSActivity), as ReportJSActivity starts it. */
    private QuestionStudyJSActivity exercisePage() {
        Intent intent = new Intent(app, QuestionStudyJSActivity.class);
        intent.putExtra("subjectId", "02");
        intent.putExtra("bookOrKonwLedgeId", "k-m-abs");
        intent.putExtra("categoryType", 2);
        return open(QuestionStudyJSActivity.class, intent);
    }

    /** The exercise page's timer counts the seconds from 00:00:00. */
    @Test
    public void theExercisePagesTimerCounts() throws Exception {
        final QuestionStudyJSActivity practice = exercisePage();
        await("a second counted", practice, () -> !"00".equals(text(practice, AppResources.IdRes.timer_seconds)));
        assertEquals("00", text(practice, AppResources.IdRes.timer_hours));
    }

    /** The exercise page's back area, confirmed before any answer was handed to the answer card, leaves the practice
     *  (its quit report counts no answers). */
    @Test
    public void theExercisePagesBackAreaLeavesBeforeAnyAnswer() throws Exception {
        QuestionStudyJSActivity practice = exercisePage();
        practice.findViewById(AppResources.IdRes.back_layout).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(practice.isFinishing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
