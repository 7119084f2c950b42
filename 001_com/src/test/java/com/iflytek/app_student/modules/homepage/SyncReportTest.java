package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentHomeworkJSInterface;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.tmp.AnswerCardActivity;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.MixHwCenterActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.NewclassStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

/**
 * A lesson practice (hwType 1): the answer card that its web page opens, to hand it in or go to a question; the report
 * of a handed-in one, as the handed-in homework list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncReportTest extends HomeworkTestSupport {

    @Test
    public void reportShowsTheScoresAndTheAnswerCardAndOpensAQuestion() throws Exception {
        // one of its two choices (5 points each) was right; the class scored 10 and 5, in 95 and 150 seconds
        StudentPresentationActivity report = openTheReport();
        assertEquals("我的得分 (总分10.0):", text(report, R.id.tv_total_score));
        assertEquals("5.0", text(report, R.id.tv_my_score));
        assertEquals("班级平均分 6.7", text(report, R.id.tv_average_score));
        assertEquals("班级最高分 10.0", text(report, R.id.tv_max_score));
        assertEquals("2'5''/", text(report, R.id.tv_use_time));
        assertEquals("2'3''", text(report, R.id.tv_average_time));
        assertEquals("系统批改", text(report, R.id.tv_correct_name));
        // the second question opens the detailed report at it
        theSecondCellOpensItsQuestion(report.getWindow().getDecorView());
    }

    @Test
    public void theReportPagesAnswerCardOpensTheChosenQuestion() throws Exception {
        // the first question opens the detailed report page (the report keeps its answer card for it)
        Screens.tap(openTheReport().getWindow().getDecorView(), "1");
        nextStarted();
        // that page's answer-card button (its JS bridge) opens the card
        new StudentHomeworkJSInterface(page(), null).syncReportAnsCard("hw1001", "shw1001");
        Intent next = nextStarted();
        assertEquals(SyncReportCardActivity.class.getName(), next.getComponent().getClassName());
        Activity card = open(next);
        // the second question: the report page again, at it; the card closes
        theSecondCellOpensItsQuestion(card.getWindow().getDecorView());
        assertTrue(card.isFinishing());
    }

    @Test
    public void theLessonPracticesAnswerCardHandsItIn() throws Exception {
        // both choices answered on the page: its answer card lists them, and hands the practice in
        AnswerCardActivity card = openTheAnswerCard();
        List<String> shown = texts(card.getWindow().getDecorView());
        assertEquals(shown.toString(), List.of("一、选择题", "1", "2", "提交"),
                shown.subList(shown.indexOf("一、选择题"), shown.size()));
        card.findViewById(R.id.btn_submit).performClick();
        // handed in, the app goes back to the homework centre
        Intent back = nextStarted();
        assertNotNull("nothing started after the hand-in", back);
        assertEquals(MixHwCenterActivity.class.getName(), back.getComponent().getClassName());
        // the server takes it (the app marks its own record handed in); the handed-in list then has it, and its
        // report: one of the two choices right (5 of 10 points)
        await("the hand-in answered", () -> DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                .where(HomeworkEntityDao.Properties.HomeworkId.eq("shw1002"),
                        HomeworkEntityDao.Properties.Submit_status.eq(1)).count() == 1);
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_finished\"}");
        View centre = open(nextStarted()).getWindow().getDecorView();
        Screens.await("the handed-in list", centre, () -> texts(centre).contains("古诗文默写"));
        tapInRow(centre, "有理数的减法 课时练", "查看报告");
        Intent next = nextStarted();
        assertEquals(StudentPresentationActivity.class.getName(), next.getComponent().getClassName());
        StudentPresentationActivity report = open(next);
        await("the report", () -> "有理数的减法 课时练".equals(text(report, R.id.tv_title)));
        assertEquals("5.0", text(report, R.id.tv_my_score));
    }

    @Test
    public void aQuestionOfTheAnswerCardTakesThePageToIt() throws Exception {
        // the second question's cell: the card closes and the page turns to it (its first small question)
        AnswerCardActivity card = openTheAnswerCard();
        Screens.tap(card.getWindow().getDecorView(), "2");
        assertTrue(card.isFinishing());
        Intent result = shadowOf(card).getResultIntent();
        assertEquals("1", result.getStringExtra(AnswerCardActivity.BIG_SORT_NUM));
        assertEquals("0", result.getStringExtra(AnswerCardActivity.SMALL_SORT_NUM));
    }

    /**
     * The lesson practice to do (hw1002), as the desk's homework card opens its web page; the page's answer-card
     * button (its JS bridge) hands the app the practice as answered there, and the card opens.
     */
    private AnswerCardActivity openTheAnswerCard() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "", "{\"module\":"
                + "\"homework_desktop_business\",\"business\":4,\"hwType\":1,\"hwStateCode\":3,\"hwId\":\"hw1002\","
                + "\"stuHwId\":\"shw1002\",\"class_id\":\"cls0701\",\"subject_code\":\"02\",\"end_time\":4102444800000}");
        Intent next = nextStarted();
        assertTrue(next.getStringExtra("KEY_URL"), next.getStringExtra("KEY_URL").contains(
                "/views/respondence/sync-class-topic.html?homeWorkId=hw1002"));
        StudentJSWebActivity page = open(next);
        NewclassStart.bridge(page).toAnswerCard("{\"hwType\":1,\"submitType\":1,\"stuMainQuesList\":["
                + "{\"id\":\"m1002-1\",\"sort\":1,\"type\":\"01\",\"questionType\":{\"sort\":1,\"name\":\"选择题\"},"
                + "\"optionList\":[{\"id\":\"o1002-1-1\",\"sort\":1,\"type\":\"01\",\"stuAnswer\":\"B\"}]},"
                + "{\"id\":\"m1002-2\",\"sort\":2,\"type\":\"01\",\"questionType\":{\"sort\":1,\"name\":\"选择题\"},"
                + "\"optionList\":[{\"id\":\"o1002-2-1\",\"sort\":1,\"type\":\"01\",\"stuAnswer\":\"A\"}]}],"
                + "\"stuSubmitModel\":{\"hwId\":\"hw1002\",\"stuHwId\":\"shw1002\",\"costTime\":95},\"stuHwResList\":[]}");
        Intent card = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), card.getComponent().getClassName());
        return open(card);
    }

    /** The choices' cells (一、选择题 1 2), of the report or its card: the second opens the detailed report page at it. */
    private void theSecondCellOpensItsQuestion(View root) throws Exception {
        List<String> shown = texts(root);
        assertEquals(shown.toString(), "1", shown.get(shown.indexOf("一、选择题") + 1));
        assertEquals(shown.toString(), "2", shown.get(shown.indexOf("一、选择题") + 2));
        Screens.tap(root, "2");
        Intent page = nextStarted();
        assertEquals(StudentJSWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains(
                "/views/respondence/view-report.html?homeWorkId=hw1001&stuHwId=shw1001&hwType=syncReport&topicIndex=1&itemIndex=0"));
    }

    /** The handed-in list's second "查看报告" (the newest handed in first) opens this practice's report. */
    private StudentPresentationActivity openTheReport() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_finished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("有理数的加法 课时练"));
        List<String> rows = texts(centre.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.indexOf("古诗文默写") < rows.indexOf("有理数的加法 课时练"));
        all(centre.getWindow().getDecorView(), "查看报告").get(1).performClick();
        Intent next = nextStarted();
        assertEquals(StudentPresentationActivity.class.getName(), next.getComponent().getClassName());
        StudentPresentationActivity report = open(next);
        await("the report", () -> "有理数的加法 课时练".equals(text(report, R.id.tv_title)));
        return report;
    }
}
