package com.iflytek.elpmobile.study.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/**
 * The consolidation practice of an exam's lost topics, as the exam report's page opens it (its bridge's
 * jump2ErrorPractice): the similar topics answered and handed in, the report, a topic's analysis with its micro video,
 * which opens the video player with the address the stand-in gave; the report's 继续练习 (the same paper again); the
 * practice page's more menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsolidationTest extends StudyTestSupport {

    /** The exam report (as the exam list opens it) and its page's call to practise a subject paper's lost topics. */
    private ErrorTopicConsolidationStudyActivity practice(String paperId, String subjectCode) throws Exception {
        Intent intent = new Intent(app, ExamH5ReportActivity.class).putExtra("examId", "ex202411");
        Activity report = open(ExamH5ReportActivity.class, intent);
        ExamH5ReportActivity.ExamReportInterface page = (ExamH5ReportActivity.ExamReportInterface)
                shadowOf(systemWebView((ViewGroup) report.findViewById(R.id.tbs_webview))).getJavascriptInterface("AppZxbInterface");
        page.jump2ErrorPractice("ex202411", paperId, subjectCode);
        Intent started = nextStarted();
        assertEquals(ErrorTopicConsolidationStudyActivity.class.getName(), started.getComponent().getClassName());
        return open(ErrorTopicConsolidationStudyActivity.class, started);
    }

    /** The system web view inside the report's web view (the X5 kernel's stand-in hands on to one). */
    private static WebView systemWebView(ViewGroup x5) {
        for (int i = 0; i < x5.getChildCount(); i++) {
            if (x5.getChildAt(i) instanceof WebView) {
                return (WebView) x5.getChildAt(i);
            }
        }
        throw new AssertionError("no web view");
    }

    /** The math paper's two similar topics answered (one of them right) and handed in from the answer
     *  sheet; returns the report, once it shows. */
    private Activity handedIn() throws Exception {
        final ErrorTopicConsolidationStudyActivity study = practice("ts-ex202411-02", "02");
        await("the first similar topic and its options", study,
                () -> Screens.find(study.getWindow().getDecorView(), "x=3") != null);
        assertTrue("the first similar topic's stem: " + texts(study), texts(study).contains("方程 2x - 6 = 0 的解是"));
        tap(study.getWindow().getDecorView(), "x=3");
        tap(study.getWindow().getDecorView(), "下一题");
        await("the second and its options", study, () -> Screens.find(study.getWindow().getDecorView(), "3") != null);
        tap(study.getWindow().getDecorView(), "3");
        tap(study.getWindow().getDecorView(), "提交");
        // the answer sheet: both answered, handed in from there
        Dialog answerSheet = ShadowDialog.getLatestDialog();
        assertEquals("返回|答题卡|1|2|提交", texts(answerSheet.getWindow().getDecorView()));
        tap(answerSheet.getWindow().getDecorView(), "提交");

        await("the report", () -> study.isFinishing());
        Intent reportIntent = nextStarted();
        assertEquals(ErrorTopicConsolidationReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        final Activity report = open(ErrorTopicConsolidationReportActivity.class, reportIntent);
        await("one of two right", report, () -> texts(report).contains("1/2"));
        return report;
    }

    @Test
    public void lostTopicsArePractisedAndATopicsMicroVideoOpensThePlayer() throws Exception {
        Activity report = handedIn();

        // the report's answer sheet: the first topic's analysis
        GridView sheet = (GridView) report.findViewById(R.id.sheet_gridview);
        sheet.performItemClick(sheet.getChildAt(0), 0, 0);
        Intent parseIntent = nextStarted();
        assertEquals(ErrorTopicConsolidationStudyActivity.class.getName(), parseIntent.getComponent().getClassName());
        final Activity parse = open(ErrorTopicConsolidationStudyActivity.class, parseIntent);
        await("the topic's micro video", parse, () -> texts(parse).contains("一元一次方程的解法"));
        tap(parse.getWindow().getDecorView(), "一元一次方程的解法");
        // the micro lecture launcher hands the address to the homework plug's video player
        Intent player = nextStarted();
        assertNotNull("the video player", player);
        assertEquals(com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity.class.getName(),
                player.getComponent().getClassName());
        assertEquals("https://app.learnhub.example/video/mv-0201.mp4", player.getStringExtra("INTENT_VIDEO_URL"));
    }

    /** ErrorTopicConsolidationReportActivity.onGoOnClick: 继续练习 practises the same paper again, the report closes. */
    @Test
    public void theReportsGoOnPractisesTheSamePaperAgain() throws Exception {
        Activity report = handedIn();
        tap(report.getWindow().getDecorView(), "继续练习");
        assertTrue(report.isFinishing());
        Intent again = nextStarted();
        assertEquals(ErrorTopicConsolidationStudyActivity.class.getName(), again.getComponent().getClassName());
        final Activity study = open(ErrorTopicConsolidationStudyActivity.class, again);
        await("the paper's first similar topic again", study,
                () -> Screens.find(study.getWindow().getDecorView(), "x=3") != null);
    }

    @Test
    public void thePracticePagesMoreMenuEnlargesTheFont() throws Exception {
        final ErrorTopicConsolidationStudyActivity study = practice("ts-ex202411-02", "02");
        await("the first similar topic and its options", study,
                () -> Screens.find(study.getWindow().getDecorView(), "x=3") != null);
        tap(study.getWindow().getDecorView(), "更多");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // reporting an error is offered only where the homework's settings allow it
        assertEquals("草稿纸|大字号|中字号|小字号", texts(menu.getContentView()));
        tap(menu.getContentView(), "大字号");
        assertFalse(menu.isShowing());
        assertEquals("value_font_mode_big", PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small"));
    }

    @Test
    public void aPaperWithoutSimilarTopicsSaysSo() throws Exception {
        final Activity study = practice("ts-ex202411-01", "01");
        await("the stand-in's refusal", study, () -> "暂无巩固练习".equals(standin.Screens.lastToast()));
        assertTrue(texts(study), texts(study).contains(study.getString(R.string.exception_network_error)));
    }
}
