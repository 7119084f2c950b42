package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The homework's detail: the answered questions of its first paper (its topicAnalysisDTOs) are counted and shown on the report's answer sheet. A failure or none says so and closes the report.
 */
public class ReportLoadCallback implements NetworkCallback {
    private final ReportActivity activity;

    public ReportLoadCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        ReportActivity.showLoadFailed(activity, R.string.app_paper_loading_fail_str);
    }

    @Override
    public void onSuccess(Object result) {
        List<QuestionInfo> questions = VacationHomeworkParser.parseJsonToQuestion(ReportActivity.parseTopicAnalysis(String.valueOf(result)));
        if (questions == null || questions.isEmpty()) {
            onFailed(7340033, null);
            return;
        }
        activity.mQuestions.clear();
        activity.mQuestions.addAll(questions);
        activity.mLoadingDialog.dismiss();
        activity.showStatistics();
    }
}
