package com.iflytek.elpmobile.smartlearning.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.mission.MissionReportActivity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.StudyRoutes;

/** The older knowledge pass of an exam's mission, as the mission's study page starts it: the knowledge point's
 *  questions with the classmates passing now; handed in, the mission report opens with the result; a knowledge point
 *  without questions is passed at once. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePassTest extends ShellTestSupport {

    @After
    public void forgetTheStars() throws Exception {
        BackendAnswers.awaitHandled();
        StudyRoutes.reset();
    }

    @Test
    public void theAnswersHandedInOpenTheMissionReport() throws Exception {
        final QuestionKnowledgePassActivity pass = openPass("ms-2", "k-m-add", "有理数>>有理数的加法");
        await("the first question", pass.getWindow().getDecorView(), () -> texts(pass).contains("计算 (-4) + 9 的结果是"));
        await("who is passing", pass.getWindow().getDecorView(), () -> texts(pass).contains("王芳正在闯关"));
        choose(pass, "计算 (-4) + 9 的结果是", "A");
        choose(pass, "计算 (-3) + (-6) 的结果是", "B"); // the last: the answer sheet opens
        await("the answer sheet", pass.getWindow().getDecorView(),
                () -> ShadowDialog.getLatestDialog() instanceof AnswerSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(sheet.getWindow().getDecorView(), "提交");
        Intent report = started(pass.getWindow().getDecorView(), MissionReportActivity.class);
        assertTrue("passed", report.getBooleanExtra("isPassed", false));
        assertEquals(3, report.getIntExtra("starGetted", 0));
        assertEquals("答对2道，共2道，闯关成功", report.getStringExtra("tip"));
    }

    @Test
    public void aKnowledgePointWithoutQuestionsIsPassedAtOnce() throws Exception {
        QuestionKnowledgePassActivity pass = openPass("ms-3", "k-m-line", "有理数>>数轴");
        Intent report = started(pass.getWindow().getDecorView(), MissionReportActivity.class);
        assertTrue("passed", report.getBooleanExtra("isPassed", false));
        assertEquals("该知识点没有题目，已通过本关", report.getStringExtra("tip"));
    }

    /** The pass of a maths mission of the mid-term exam, in free mode, as MissionStudyActivity.startPassActivity
     *  starts it. */
    private QuestionKnowledgePassActivity openPass(String missionId, String code, String name) throws Exception {
        KnowledgeItem knowledge = new Gson().fromJson("{\"knowledgeCode\":\"" + code + "\",\"knowledgeName\":\""
                + name + "\",\"totalScore\":4}", KnowledgeItem.class);
        Intent intent = new Intent(app, QuestionKnowledgePassActivity.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("knowledge", knowledge);
        intent.putExtra("subjectId", "02");
        intent.putExtra("examId", "ex-2024-mid");
        intent.putExtra("isRelateVideo", false);
        intent.putExtra("isChallenging", false);
        return open(QuestionKnowledgePassActivity.class, intent);
    }

    /** Chooses the option with this letter on the page that shows the question. */
    private static void choose(QuestionKnowledgePassActivity pass, final String question, String option) throws Exception {
        await(question, pass.getWindow().getDecorView(), () -> texts(pass).contains(question));
        View page = Screens.find(pass.getWindow().getDecorView(), question);
        while (!(page instanceof MaterialQtView)) {
            page = (View) page.getParent();
        }
        Screens.tap(page, option);
    }
}
