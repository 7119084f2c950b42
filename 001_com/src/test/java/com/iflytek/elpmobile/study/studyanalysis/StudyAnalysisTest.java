package com.iflytek.elpmobile.study.studyanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.studyanalysis.data.RescueCalculator;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.activity.QuestionStudyActivity;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.studyanalysis.data.ScoreCalculator;
import com.iflytek.elpmobile.study.studyanalysis.view.StudyAnalysisKnowledgeInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Study analysis: today's practice, graded by the server, shows as today's count and rate, and its knowledge points
 *  as mastered or to practise; the week before; the help's pass rule. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnalysisTest extends StudyTestSupport {

    /** What QuestionStudyActivity sends when a practice is handed in: one right (p-m1, 有理数的加法) and one wrong answer
     *  (p-m3, 绝对值). */
    private void handInOneRightAndOneWrong() throws Exception {
        StudyRecordInfo record = new StudyRecordInfo();
        record.setSubjectCode("02");
        record.getTopicDTOList().add(answer("p-m1", "A"));
        record.getTopicDTOList().add(answer("p-m3", "A"));
        final String[] set = new String[1];
        StudyEngine.getInstance().getNetworkManager().addPracticeRecord(new Gson().toJson(record), "k-m-add",
                UserManager.getInstance().getToken(), new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        set[0] = String.valueOf(result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        set[0] = "failed: " + errorInfo;
                    }
                });
        await("the practice record", () -> set[0] != null);
    }

    /** The analysis as the practice report opens it, once today's statistics show. */
    private StudyAnalysisActvity analysis() throws Exception {
        StudyAnalysisActvity.start(host());
        StudyAnalysisActvity analysis = open(StudyAnalysisActvity.class, nextStarted(StudyAnalysisActvity.class));
        final TextView total = (TextView) analysis.findViewById(AppResources.IdRes.study_analysis_total_num);
        await("today's statistics", analysis, () -> "2".equals(total.getText().toString()));
        return analysis;
    }

    @Test
    public void todaysPracticeShowsItsCountAndRightRate() throws Exception {
        handInOneRightAndOneWrong();
        StudyAnalysisActvity analysis = analysis();
        assertEquals("50%", ((TextView) analysis.findViewById(AppResources.IdRes.study_analysis_right_rate))
                .getText().toString());
    }

    /** StudyAnalysisKnowledgeInfoView: today's knowledge points, those below the right rate to practise (with 去练习,
     *  which opens their practice), the others mastered (without it). */
    @Test
    public void aKnowledgePointMissedTodayIsOfferedForPracticeAndAMasteredOneIsNot() throws Exception {
        handInOneRightAndOneWrong();
        final StudyAnalysisActvity analysis = analysis();
        await("today's knowledge points", analysis, () -> knowledge(analysis, "绝对值") != null
                && knowledge(analysis, "有理数的加法") != null);
        StudyAnalysisKnowledgeInfoView mastered = knowledge(analysis, "有理数的加法");
        assertTrue(texts(mastered), texts(mastered).contains("已掌握的知识点"));
        assertFalse(mastered.findViewById(AppResources.IdRes.study_analysis_knowledge_goto_study).isShown());

        StudyAnalysisKnowledgeInfoView missed = knowledge(analysis, "绝对值");
        assertTrue(texts(missed), texts(missed).contains("需要练习的知识点"));
        tap(missed, "去练习");
        Intent practice = nextStarted();
        assertEquals(QuestionStudyActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("02", practice.getStringExtra("subjectId"));
        assertEquals("k-m-abs", practice.getStringExtra("bookOrKonwLedgeId"));
    }

    /** StudyAnalysisHelpDialog: the help gives the day's pass rule (the server's least right answers and rate); a tap on
     *  it closes it. */
    @Test
    public void theHelpGivesTheServersPassRule() throws Exception {
        handInOneRightAndOneWrong();
        StudyAnalysisActvity analysis = analysis();
        analysis.findViewById(AppResources.IdRes.study_analysis_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("5|60%", texts(help.getWindow().getDecorView()));
        help.findViewById(AppResources.IdRes.study_analysis_help_diolog_root).performClick();
        assertFalse(help.isShowing());
    }

    /** StudyAnalysisDatesLayout's 上一周: the week before, shown from its newest day (seven days ago: the data's English
     *  practice there, two of three right: the server rounds the rate to 0.67) with that day's knowledge point. */
    @Test
    public void theWeekBeforeShowsItsNewestDaysPractice() throws Exception {
        handInOneRightAndOneWrong();
        final StudyAnalysisActvity analysis = analysis();
        analysis.findViewById(AppResources.IdRes.study_analysis_dates_left_btn).performClick(); // 上一周
        final TextView total = (TextView) analysis.findViewById(AppResources.IdRes.study_analysis_total_num);
        await("the week before", analysis, () -> "3".equals(total.getText().toString())
                && knowledge(analysis, "一般现在时") != null);
        assertEquals("67%", ((TextView) analysis.findViewById(AppResources.IdRes.study_analysis_right_rate))
                .getText().toString());
        String point = texts(knowledge(analysis, "一般现在时"));
        assertTrue(point, point.contains("已掌握的知识点")); // two of three: above the data's 60%
    }

    /** The rescue count: 8 answered, 4 right, a pass rate of 60% (the server's 60 / 100f) needs 2 more right ones
     *  (6 of 10), not 3. */
    @Test
    public void theRescueCountAtSixtyPercentIsExact() {
        assertEquals(2, ScoreCalculator.calculate(4, 4, 0, 60 / 100f));
        assertEquals(2, RescueCalculator.calculate(8, 0.5, 10, 60 / 100f));
    }

    /** The shown knowledge point item of this name, or null. */
    private static StudyAnalysisKnowledgeInfoView knowledge(StudyAnalysisActvity analysis, String name) {
        List<StudyAnalysisKnowledgeInfoView> found = new ArrayList<>();
        collect(analysis.getWindow().getDecorView(), found);
        for (StudyAnalysisKnowledgeInfoView item : found) {
            TextView nameView = (TextView) item.findViewById(AppResources.IdRes.study_analysis_knowledge_name);
            if (item.isShown() && name.equals(nameView.getText().toString())) {
                return item;
            }
        }
        return null;
    }

    private static void collect(View view, List<StudyAnalysisKnowledgeInfoView> into) {
        if (view instanceof StudyAnalysisKnowledgeInfoView) {
            into.add((StudyAnalysisKnowledgeInfoView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static AnswerInfo answer(String topicId, String answer) {
        AnswerInfo info = new AnswerInfo();
        info.setTopicId(topicId);
        info.setAnswer(answer);
        return info;
    }
}
