package com.iflytek.elpmobile.study.studyanalysis;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Study analysis: today's practice, graded by the server, shows as today's count and rate. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnalysisTest extends StudyTestSupport {

    @Test
    public void todaysPracticeShowsItsCountAndRightRate() throws Exception {
        // what QuestionStudyActivity sends when a practice is handed in: one right and one wrong answer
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

        // as the practice report opens it
        StudyAnalysisActvity.start(host());
        StudyAnalysisActvity analysis = open(StudyAnalysisActvity.class, nextStarted());
        final TextView total = (TextView) analysis.findViewById(AppResources.IdRes.study_analysis_total_num);
        await("today's statistics", analysis, () -> "2".equals(total.getText().toString()));
        assertEquals("50%", ((TextView) analysis.findViewById(AppResources.IdRes.study_analysis_right_rate))
                .getText().toString());
    }

    private static AnswerInfo answer(String topicId, String answer) {
        AnswerInfo info = new AnswerInfo();
        info.setTopicId(topicId);
        info.setAnswer(answer);
        return info;
    }
}
