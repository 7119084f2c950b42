package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iflytek.elpmobile.filedownload.FileDownloader;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPractceReportActivity;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.SelfCheckoutPaperDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.SelfCheckoutPaperReportActivity;
import com.iflytek.elpmobile.paper.ui.individualization.SelfCheckoutPaperStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.individualization.fragment.IndividualizationLearningFragment;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutPaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import standin.Screens;
import standin.backend.PaperRoutes;

/** The learning plans: a tab a subject of the student's exams, a plan an exam paper (newest first), one opened. */
@RunWith(RobolectricTestRunner.class)
public class LearningPlanTest extends PaperTestSupport {

    /** The page of a subject's plans. */
    private static View page(Activity plans, String subjectCode) {
        for (Fragment f : ((FragmentActivity) plans).getSupportFragmentManager().getFragments()) {
            if (f instanceof IndividualizationLearningFragment && subjectCode.equals(
                    ((LearningSubject) f.getArguments().getSerializable(IndividualizationLearningFragment.SUBJECT_KEY)).code)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void plansOfASubjectListTheExamsNewestFirstAndOpenOne() throws Exception {
        assertTrue(route("zxb_learning_plan_list"));
        Intent intent = awaitStarted("the learning plans");
        assertEquals(IndividualizationLearningActivity.class.getName(), intent.getComponent().getClassName());
        Activity plans = open(intent);
        awaitText(plans, "七年级上学期期中考试");
        List<String> tabs = texts(plans.getWindow().getDecorView());
        assertTrue(tabs.toString(), tabs.contains("语文") && tabs.contains("数学") && tabs.contains("英语"));
        View chinese = page(plans, "01");
        assertNotNull(chinese);
        await("the Chinese plans", () -> texts(chinese).contains("七年级上学期期中考试"));
        List<String> shown = texts(chinese);
        assertTrue("the date under the name: " + shown, shown.indexOf("2024-11-05") == shown.indexOf("七年级上学期期中考试") + 1);
        assertTrue("newest first: " + shown, shown.indexOf("七年级上学期期中考试") < shown.indexOf("第三次单元测验"));

        Screens.tap(chinese, "七年级上学期期中考试");
        Intent plan = nextStarted();
        assertEquals(StudyPlanDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("01", plan.getStringExtra("key_subject_code"));
        assertEquals("ex202411", plan.getStringExtra("key_exam_id"));
        assertEquals("ts-ex202411-01", plan.getStringExtra("key_paper_id"));
    }

    @Test
    public void thePlansSelfTestAsksAnUnpaidStudentToPay() throws Exception {
        Activity plan = chinesePlan();
        awaitText(plan, "语文自主测试卷");
        List<String> shown = texts(plan.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("下载") && shown.contains("练习") && !shown.contains("暂无自主测试卷"));
        tap(plan, "练习");
        assertNull(nextStarted());
        assertEquals("the payment guidance (this build offers no payment)", "暂不支持该功能", lastToast());
    }

    @Test
    public void aVipPractisesThePlansSelfTestAndGetsItsReport() throws Exception {
        PaperRoutes.grantVip(STUDENT_ID, 2);
        Activity plan = chinesePlan();
        awaitText(plan, "语文自主测试卷");
        tap(plan, "练习");
        Intent intent = nextStarted();
        assertEquals(SelfCheckoutPaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity paper = open(intent);
        awaitText(paper, "自主测试(1题)");
        assertTrue(texts(paper.getWindow().getDecorView()).contains("语文自主测试卷"));

        tap(paper, "开始练习");
        answerAndHandIn(SelfCheckoutPaperStudyActivity.class, SelfCheckoutPaperReportActivity.class, "tss-st-ts-ex202411-01");

        // the paper page hears of the hand-in and offers the report, loaded from what was kept
        awaitText(paper, "查看报告");
        tap(paper, "查看报告");
        Intent again = nextStarted();
        assertEquals(SelfCheckoutPaperReportActivity.class.getName(), again.getComponent().getClassName());
        awaitText(open(again), "1/1");
    }

    @Test
    public void aVipDownloadsThePlansSelfTestAndReadsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads go to the external cache
        PaperRoutes.grantVip(STUDENT_ID, 2);
        Activity plan = chinesePlan();
        awaitText(plan, "语文自主测试卷");
        tap(plan, "下载");
        tapInDialog("确认");
        awaitText(plan, "查看密卷");
        DownloadInfo kept = new FileDownloader(app, SelfCheckoutPaperDTO.class).getTaskInfo("st-ts-ex202411-01");
        assertEquals(FileDownloadState.state.success, kept.getState());
        assertEquals(new File(System.getProperty("backend.data"), "paper/secretpaper.pdf").length(),
                new File(kept.getFilePath(), kept.getFileName()).length());

        tap(plan, "查看密卷");
        Intent reader = nextStarted();
        assertEquals(ReaderAcitvity.class.getName(), reader.getComponent().getClassName());
        assertEquals("语文自主测试卷.pdf", reader.getStringExtra("bookName"));
        assertTrue(new File(reader.getStringExtra("path") + reader.getStringExtra("bookName")).isFile());
    }

    /** The Chinese plan of the midterm, opened from the plan list as the program does. */
    private Activity chinesePlan() throws Exception {
        assertTrue(route("zxb_learning_plan_list"));
        Activity plans = open(awaitStarted("the learning plans"));
        awaitText(plans, "七年级上学期期中考试");
        View chinese = page(plans, "01");
        await("the Chinese plans", () -> texts(chinese).contains("七年级上学期期中考试"));
        Screens.tap(chinese, "七年级上学期期中考试");
        Activity plan = open(nextStarted());
        awaitText(plan, "选择题（第2题）");
        return plan;
    }

    @Test
    public void aPlanOpenedFromTheListShowsItsKnowledgePoints() throws Exception {
        Activity plan = chinesePlan();
        List<String> shown = texts(plan.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("本次考试失分11分，有2个知识点需要巩固"));
        assertTrue("the first to try: " + shown, shown.contains("限时体验：作文（第10题）"));
    }

    @Test
    public void theTrialKnowledgePointIsPractisedAndMarked() throws Exception {
        Activity plan = chinesePlan();
        tap(plan, "在线练习"); // the first knowledge point's, the one to try
        answerAndHandIn(AnchorPracticeStudyActivity.class, AnchorPractceReportActivity.class, "tsa-ts-ex202411-01-10");
        List<String> again = texts(chinesePlan().getWindow().getDecorView());
        assertTrue("the plan opened again counts the practice: " + again, again.contains("已练习1次") && again.contains("1人已练习"));
    }

    /** A self-test topic of two choice parts handed in with the first part left blank (";B") is still read, and its
     *  second part keeps the answer B. */
    @Test
    public void aTopicWithAPartLeftBlankIsStillRead() throws Exception {
        CommonTopicPackageQuestion read = TopicPackageQuestionParser.parseQuestion("{\"topicPackages\":[{\"appUnifyTopicDetailDTOs\":"
                + "[{\"appUnifyTopicDetail\":{\"topicId\":\"t1\",\"section\":{\"categoryCode\":\"00\"},\"subTopics\":[{},{}]}}]}],"
                + "\"answerRecordDetail\":{\"answerRecordDetails\":[{\"topic\":{\"id\":\"t1\"},\"answer\":\"{\\\"text\\\":\\\";B\\\"}\"}]}}", null);
        assertNotNull(read);
        assertEquals(1, read.getTopicList().get(0).getSubTopics().get(1).getUserAnswerIndex());
    }

    /** The study page the plan started (studyPage): its one topic (q-c1) answered B and handed in; the report page
     *  opens with 1/1, and the stand-in kept the answer under the topic set. */
    private void answerAndHandIn(Class<? extends Activity> studyPage, Class<? extends Activity> reportPage,
                                 String topicSetId) throws Exception {
        Intent study = nextStarted();
        assertEquals(studyPage.getName(), study.getComponent().getClassName());
        Activity questions = open(study);
        awaitText(questions, "他的写作水平明显提高了。");
        tap(questions, "他的写作水平明显提高了。");
        tap(questions, "提交");
        tapInDialog("提交");
        Intent report = awaitStarted("the report");
        assertEquals(reportPage.getName(), report.getComponent().getClassName());
        assertEquals("{\"q-c1\":\"B\"}", PaperRoutes.answers(STUDENT_ID, topicSetId).toString());
        awaitText(open(report), "1/1");
    }
}
