package com.iflytek.elpmobile.paper.ui.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.Screens;

/** The exam report's page (the server's, run in the headless browser): the exam's scores by subject and the class's
 *  average; its buttons open the learning plan's practice, the consolidation practice and (through the screen's menu)
 *  the subject's paper analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class ExamReportPageTest extends PaperTestSupport {

    private Activity report;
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

    /** The exam home's latest exam opens its report; the page shows the exam of the signed-in student. */
    private void openReport() throws Exception {
        assertTrue(route("zxb_entry_report"));
        Activity home = open(awaitStarted("the exam home"));
        awaitText(home, "七年级上学期期中考试");
        tap(home, "七年级上学期期中考试");
        report = open(awaitStarted(ExamH5ReportActivity.class));
        page = ServedPage.open(report.findViewById(R.id.tbs_webview));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReportShowsTheScoresAndThePlansFirstPointOpensItsPractice() throws Exception {
        openReport();
        assertEquals("七年级上学期期中考试", ((TextView) report.findViewById(R.id.head_title)).getText().toString());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("总分：166/198") && shown.contains("语文") && shown.contains("英语"));
        // 语文 first: 47 of 58; the class's average from its topics' class score rates
        assertTrue(shown, shown.contains("得分：47/58") && shown.contains("班级平均分：44.3"));

        page.click("subject-02");
        shown = page.visibleText();
        assertTrue(shown, shown.contains("得分：15/20") && shown.contains("班级平均分：12.9"));
        assertTrue(shown, shown.contains("填空题（第2题）") && shown.contains("解答题（第3题）"));
        page.click("plan-ts-ex202411-02-2");
        Intent practice = nextStarted();
        assertEquals(AnchorPracticeStudyActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("ts-ex202411-02-2", practice.getStringExtra(AnchorPracticeStudyActivity.ANCHOR_ID_EXTRA_KEY));
    }

    /** Without VIP only the plan's first point opens; the next one asks for VIP instead (the payment guidance, which
     *  this version of the app answers with 暂不支持该功能). */
    @Test
    public void aLaterPointOfThePlanOffersVipInstead() throws Exception {
        openReport();
        page.click("subject-02");
        page.click("plan-ts-ex202411-02-3");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertEquals("暂不支持该功能", Screens.lastToast());
    }

    @Test
    public void consolidationPractisesTheChosenSubjectsPaper() throws Exception {
        openReport();
        page.click("subject-02");
        page.click("errorPractice");
        Intent practice = nextStarted();
        assertEquals(ErrorTopicConsolidationStudyActivity.class.getName(), practice.getComponent().getClassName());
        ErrorTopicConsolidationStudyActivity study = open(practice);
        Screens.await("the paper's first similar topic", study.getWindow().getDecorView(),
                () -> Screens.find(study.getWindow().getDecorView(), "x=3") != null);
    }

    /** The page tells the screen the subject shown; the screen's menu then opens that subject's paper analysis, whose
     *  page shows the topic of the tab chosen: its marks, the student's answer and the key. */
    @Test
    public void theMenuOpensThePaperAnalysisOfTheSubjectShown() throws Exception {
        openReport();
        page.click("subject-02");
        shadowOf(Looper.getMainLooper()).idle();
        View menu = report.findViewById(R.id.head_right_menu);
        assertTrue(menu.isShown());
        menu.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(popup.getContentView(), "查看试卷解析");
        Intent analysis = nextStarted();
        assertEquals(TopicParseActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("ts-ex202411-02", analysis.getStringExtra("key_paper_id"));
        assertEquals("02", analysis.getStringExtra("key_subject_code"));

        Activity parse = open(analysis);
        RecordingWebViewShadow web = Shadow.extract(parse.findViewById(R.id.web_view));
        await("the paper's page", () -> web.document() != null);
        Browser paper = web.document();
        String shown = paper.visibleText();
        assertTrue(shown, shown.contains("第1题 选择题") && shown.contains("得分：4/4") && shown.contains("我的答案：D")
                && shown.contains("正确答案：D"));
        tap(parse, "2");
        shown = paper.visibleText();
        assertTrue(shown, shown.contains("第2题 填空题") && shown.contains("得分：2/4 班级得分率：52%")
                && shown.contains("我的答案：x=3,x=-3") && shown.contains("正确答案：x=3"));
    }
}
