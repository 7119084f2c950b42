package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** A handed-in lesson practice's report (课时练) opens, with 查看详细报告, the server's detailed report page (run in the
 *  headless browser): each question's answer, key and score; its 答题卡 opens the report's answer card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class LessonPracticeReportPageTest extends HomeworkTestSupport {

    private Browser page;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (page != null) {
            page.close();
        }
    }

    @Test
    public void theDetailedReportShowsEachQuestionsResultAndOpensTheAnswerCard() throws Exception {
        StudentPresentationActivity.start(page(), "hw1001", "shw1001", "cls0701");
        Activity report = open(nextStarted());
        await("the report", () -> texts(report.getWindow().getDecorView()).contains("查看详细报告"));
        Screens.tap(report.getWindow().getDecorView(), "查看详细报告");
        Activity detail = open(nextStarted());
        assertTrue(detail instanceof StudentJSWebActivity);

        // the student answered A (the key) and B (the key C) to the two choices of 5 marks
        page = ServedPage.open(detail.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("我的得分：5/10分") && shown.contains("第1/2题 1.选择题")
                && shown.contains("我的答案：A") && shown.contains("得分：5/5分") && shown.contains("回答正确"));
        page.clickText("下一题");
        shown = page.visibleText();
        assertTrue(shown, shown.contains("第2/2题") && shown.contains("我的答案：B") && shown.contains("正确答案：C")
                && shown.contains("得分：0/5分") && shown.contains("回答错误"));

        page.clickText("答题卡");
        Intent card = nextStarted();
        assertEquals(SyncReportCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("shw1001", card.getStringExtra("EXTRA_STU_HOMEWORK_ID"));
    }
}
