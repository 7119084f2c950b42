package com.iflytek.app_student.modules.free_problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemAnswerCardActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportActivity;
import com.iflytek.app_student.modules.free_problem.activity.FreeProblemReportCardActivity;
import com.iflytek.app_student.modules.free_problem.activity.QuestionReportActivity;
import com.iflytek.app_student.modules.free_problem.fragment.SubjectiveQuestionAnswerFragment;
import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.icola.lib_base.views.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Screens;
import standin.backend.HomeworkRoutes;
import standin.backend.NewclassRoutes;

/** A custom homework (hwType 3), as the homework list opens it: do it, hand it in, read its report. */
@RunWith(RobolectricTestRunner.class)
public class CustomHomeworkTest extends HomeworkTestSupport {

    /** What the homework list stores and starts when the student taps a custom homework to do (state 3). */
    private CustomDoWorkActivity openHomework() throws Exception {
        StuConstant.hw_id = "hw3001";
        StuConstant.stu_hw_id = "shw3001";
        StuConstant.class_id = "cls0701";
        StuConstant.hwType = 3;
        StuConstant.hwStateCode = 3;
        StuConstant.end_time = 4102444800000L;
        CustomDoWorkActivity.start2(page(), "hw3001", "shw3001", 3);
        CustomDoWorkActivity activity = open(nextStarted());
        await("the questions", () -> "第1/2题".equals(text(activity, R.id.ib_itv_index)));
        return activity;
    }

    @Test
    public void homeworkShowsItsQuestionsFromTheServer() throws Exception {
        CustomDoWorkActivity activity = openHomework();

        View root = activity.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("一、选择题"));
        assertTrue(texts(root).toString(), text(activity, R.id.tv_tip).contains("选择题直接作答"));
    }

    @Test
    public void handedInAnswersReachTheServer() throws Exception {
        CustomDoWorkActivity activity = openHomework();
        // the choice question's two options (the key is A, C): A in the first; C, then A in the second, which the
        // option keeps in letter order, not in the order tapped
        List<TextView> a = all(activity.getWindow().getDecorView(), "A");
        List<TextView> c = all(activity.getWindow().getDecorView(), "C");
        a.get(0).performClick();
        c.get(1).performClick();
        a.get(1).performClick();
        // the bar under the top bar fills with the questions answered: both choices of the three questions
        ProgressBar answered = activity.findViewById(R.id.progress);
        assertTrue(answered.isShown() && answered.getWidth() > 0 && !answered.isIndeterminate());
        assertEquals(2, answered.getProgress());
        assertEquals(3, answered.getMax());

        activity.findViewById(R.id.ib_itv_card).performClick();
        FreeProblemAnswerCardActivity card = open(nextStarted());
        card.findViewById(R.id.btn_submit).performClick();
        // the photo answer is missing: the card asks first, and the student hands it in all the same
        await("the question", () -> card.getSupportFragmentManager().findFragmentByTag("free_problem_answer_card") != null);
        CommonDialog ask = (CommonDialog) card.getSupportFragmentManager().findFragmentByTag("free_problem_answer_card");
        ask.getDialog().findViewById(R.id.btn_right).performClick();

        await("the submission", () -> HomeworkRoutes.submission("shw3001") != null);
        JsonObject answers = HomeworkRoutes.submission("shw3001").getAsJsonObject("answers");
        assertEquals("A", answers.get("o3001-1-1").getAsString());
        assertEquals("AC", answers.get("o3001-1-2").getAsString());
        assertEquals(2, answers.size());
    }

    @Test
    public void photoAnswerGoesToTheFileServerIsHandedInAndLoadsBackInTheReport() throws Exception {
        CustomDoWorkActivity activity = openHomework();
        activity.findViewById(R.id.tv_next).performClick();
        // the photo question: its "add" cell opens the camera page, where the student takes the picture from the album
        TopicAnswerFragment photoQuestion = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicAnswerFragment && "m3001-2".equals(((TopicAnswerFragment) f).getTopic().getId())) {
                photoQuestion = (TopicAnswerFragment) f;
            }
        }
        photoQuestion.getView().findViewById(R.id.rl_container).performClick();
        addAlbumPhoto(activity);

        activity.findViewById(R.id.ib_itv_card).performClick();
        FreeProblemAnswerCardActivity card = open(nextStarted());
        card.findViewById(R.id.btn_submit).performClick();
        await("the question", () -> card.getSupportFragmentManager().findFragmentByTag("free_problem_answer_card") != null);
        ((CommonDialog) card.getSupportFragmentManager().findFragmentByTag("free_problem_answer_card"))
                .getDialog().findViewById(R.id.btn_right).performClick();

        await("the submission", () -> HomeworkRoutes.submission("shw3001") != null);
        JsonObject photo = HomeworkRoutes.submission("shw3001").getAsJsonObject("answers")
                .getAsJsonArray("o3001-2-1").get(0).getAsJsonObject();
        String url = photo.get("resourcePath").getAsString();
        assertTrue(url, NewclassRoutes.uploadedFile(url) != null && NewclassRoutes.uploadedFile(url).length > 0);

        // the detailed report's page of the photo question shows the photo, loaded from the file server
        FreeProblemReportActivity.start(page(), "hw3001", "shw3001", "cls0701");
        Activity report = open(nextStarted());
        await("the report", () -> Screens.find(report.getWindow().getDecorView(), "查看详细报告") != null);
        Screens.tap(report.getWindow().getDecorView(), "查看详细报告");
        QuestionReportActivity question = open(nextStarted());
        await("the questions", () -> question.findViewById(R.id.btn_next_question).isShown());
        question.findViewById(R.id.btn_next_question).performClick(); // the choice question's second part
        question.findViewById(R.id.btn_next_question).performClick(); // the photo question
        await("the photo question", () -> photoPage(question) != null);
        GridView photos = (GridView) photoPage(question).getView().findViewById(R.id.qgv_my_answer);
        // the picture's cell of the grid, as the page lays it out
        await("the photo", () -> photos.getChildCount() > 0 && ((ImageView) photos.getChildAt(0)
                .findViewById(R.id.img_question)).getDrawable() instanceof GlideBitmapDrawable); // not the placeholder
        // not marked yet: the page shows no score of the student's
        assertFalse(photoPage(question).getView().findViewById(R.id.tv_score).isShown());
    }

    private static SubjectiveQuestionAnswerFragment photoPage(QuestionReportActivity question) {
        for (Fragment f : question.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubjectiveQuestionAnswerFragment && f.getView() != null) {
                return (SubjectiveQuestionAnswerFragment) f;
            }
        }
        return null;
    }

    @Test
    public void overdueHomeworkCanBeReadButNotHandedIn() throws Exception {
        // the list opens an overdue custom homework with state 4
        CustomDoWorkActivity.start2(page(), "hw3003", "shw3003", 4);
        CustomDoWorkActivity activity = open(nextStarted());
        assertEquals("已过期练习仅供查看，不支持作答哦~", lastToast());
        await("the homework", () -> "完成".equals(text(activity, R.id.tv_next)));
        ShadowToast.reset();

        activity.findViewById(R.id.ib_itv_card).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已过期练习仅供查看，不支持作答哦~", lastToast());
        assertNull("no answer card", nextStarted());
        assertEquals(View.GONE, activity.findViewById(R.id.ib_htv_time).getVisibility());
    }

    @Test
    public void reportOfAHomeworkNotHandedInShowsTheServersReason() throws Exception {
        FreeProblemReportActivity.start(page(), "hw3001", "shw3001", "cls0701");
        Activity report = open(nextStarted());
        await("the answer", () -> !lastToast().isEmpty());
        assertEquals("练习还未提交", lastToast());
    }

    @Test
    public void reportShowsTheMarkedScoreAgainstTheClass() throws Exception {
        // the list opens the report of a handed-in custom homework (hw3002: the key is D, the student gave B)
        FreeProblemReportActivity.start(page(), "hw3002", "shw3002", "cls0701");
        Activity report = open(nextStarted());
        await("the report", () -> "古诗文默写".equals(text(report, R.id.tv_title)));

        assertEquals("我的得分 (总分4.0):", text(report, R.id.tv_total_score));
        assertEquals("0.0", text(report, R.id.tv_my_score));
        assertEquals("班级平均分 2.0", text(report, R.id.tv_average_score));
        assertEquals("班级最高分 4.0", text(report, R.id.tv_max_score));
    }

    @Test
    public void theDetailedReportShowsEachQuestionMarkedAndItsAnswerCard() throws Exception {
        FreeProblemReportActivity.start(page(), "hw3002", "shw3002", "cls0701");
        Activity report = open(nextStarted());
        await("the report", () -> "古诗文默写".equals(text(report, R.id.tv_title)));

        // 查看详细报告: the question, the student's answer marked against the key (not published to the student)
        Screens.tap(report.getWindow().getDecorView(), "查看详细报告");
        Intent next = nextStarted();
        assertEquals(QuestionReportActivity.class.getName(), next.getComponent().getClassName());
        Activity question = open(next);
        View page = question.getWindow().getDecorView();
        Screens.await("the question", page, () -> texts(page).contains("回答错误"));
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("练习内容：默写后拍照上传"));
        assertTrue(shown.toString(), shown.contains("B"));
        assertTrue(shown.toString(), shown.contains("老师暂未公布答案"));
        assertTrue(shown.toString(), shown.contains("(满分4.0分)"));

        // its answer card: a question chosen opens it again; the card closes
        question.findViewById(R.id.iv_look_report_card).performClick();
        next = nextStarted();
        assertEquals(FreeProblemReportCardActivity.class.getName(), next.getComponent().getClassName());
        Activity card = open(next);
        Screens.tap(card.getWindow().getDecorView(), "1");
        assertEquals(QuestionReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(card.isFinishing());
    }

    /** A big question's parts each show their own full marks (hw3004's two choices: 3 each, 6 together). */
    @Test
    public void theDetailedReportShowsEachPartsOwnFullMarks() throws Exception {
        FreeProblemReportActivity.start(page(), "hw3004", "shw3004", "cls0701");
        Activity report = open(nextStarted());
        await("the report", () -> "整式的加减 课后练习".equals(text(report, R.id.tv_title)));
        Screens.tap(report.getWindow().getDecorView(), "查看详细报告");
        View page = open(nextStarted()).getWindow().getDecorView();
        Screens.await("the question", page, () -> texts(page).contains("回答正确"));
        assertTrue(texts(page).toString(), texts(page).contains("(满分3.0分)") && !texts(page).contains("(满分6.0分)"));
    }
}
