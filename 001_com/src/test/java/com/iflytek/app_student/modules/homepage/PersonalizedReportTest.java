package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentHomeworkJSInterface;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

/** The report of a handed-in personalised practice (hwType 5). */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedReportTest extends HomeworkTestSupport {

    @Test
    public void reportShowsTheShareRightTheAnswerCardAndEachChaptersMastery() throws Exception {
        // two of three questions right, in 200 s; the solving chapter (mastered 50% before) had both right, the
        // applying one (80% before) its one wrong
        PersonalizedWorkReportActivity report = openTheReport();
        assertEquals("66.7", text(report, R.id.tv_right_rate));
        assertEquals("总题数  3", text(report, R.id.tv_question_number));
        assertEquals("3'20''", text(report, R.id.tv_use_time));
        View root = report.getWindow().getDecorView();
        List<String> shown = texts(root);
        assertEquals(shown.toString(), List.of("1", "2", "3", "章节掌握程度变化"),
                shown.subList(shown.indexOf("3'20''") + 1, shown.indexOf("章节掌握程度变化") + 1));
        assertEquals(shown.toString(), List.of("一元一次方程的解法", "50.0%", "100.0%", "50.0%"),
                shown.subList(shown.indexOf("一元一次方程的解法"), shown.indexOf("一元一次方程的解法") + 4));
        assertEquals(shown.toString(), List.of("一元一次方程的应用", "80.0%", "0.0%", "80.0%"),
                shown.subList(shown.indexOf("一元一次方程的应用"), shown.indexOf("一元一次方程的应用") + 4));

        // the third question's card opens the detailed report at it
        Screens.tap(root, "3");
        Intent page = nextStarted();
        assertEquals(StudentJSWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains(
                "/views/respondence/view-report.html?homeWorkId=hw5001&stuHwId=shw5001&hwType=individuationReport&topicIndex=2"));
    }

    @Test
    public void theReportPagesAnswerCardOpensTheChosenQuestion() throws Exception {
        PersonalizedWorkReportActivity report = openTheReport();
        // the third question opens the detailed report page (the report keeps its answer card for it)
        Screens.tap(report.getWindow().getDecorView(), "3");
        nextStarted();

        // that page's answer-card button (its JS bridge) opens the card: one cell a question
        new StudentHomeworkJSInterface(page(), null).individuationReportAnsCard("hw5001", "shw5001");
        Intent next = nextStarted();
        assertEquals(IndividuationReportCardActivity.class.getName(), next.getComponent().getClassName());
        Activity card = open(next);
        View root = card.getWindow().getDecorView();
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(List.of("1", "2", "3")));

        // the first: the report page again, at it; the card closes
        Screens.tap(root, "1");
        Intent page = nextStarted();
        assertEquals(StudentJSWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains(
                "view-report.html?homeWorkId=hw5001&stuHwId=shw5001&hwType=individuationReport&topicIndex=0"));
        assertTrue(card.isFinishing());
    }

    /** The handed-in list opens the practice's report (the fourth handed in, newest first), loaded. */
    private PersonalizedWorkReportActivity openTheReport() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_finished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("一元一次方程 个性化练习"));
        all(centre.getWindow().getDecorView(), "查看报告").get(3).performClick();
        Intent next = nextStarted();
        assertEquals(PersonalizedWorkReportActivity.class.getName(), next.getComponent().getClassName());
        PersonalizedWorkReportActivity report = open(next);
        await("the report", () -> "一元一次方程 个性化练习".equals(text(report, R.id.tv_title)));
        return report;
    }

    @Test
    public void practiceWithoutQuestionsShowsTheEmptyPage() throws Exception {
        PersonalizedWorkReportActivity.start(page(), "hw5002", "shw5002");
        PersonalizedWorkReportActivity report = open(nextStarted());
        await("the answer", () -> report.findViewById(R.id.ll_comment_no_data).isShown());
        assertEquals("本次练习没有推出题目～", text(report, R.id.tv_hint));
        assertFalse(report.findViewById(R.id.sv_data).isShown());
        assertFalse(report.findViewById(R.id.btn_look_report).isShown());
    }
}
