package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The answered questions of a vacation homework paper (category 6): the report counts them and shows its answer sheet. A failure or none says so and closes the report.
 */
public class ReportModelCallback implements NetworkCallback {
    private final ReportActivity activity;

    public ReportModelCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        ReportActivity.showLoadFailed(activity, R.string.app_paper_loading_fail_str);
    }

    @Override
    public void onSuccess(Object result) {
        List<QuestionInfo> questions = VacationHomeworkParser.parseJsonToQuestion(String.valueOf(result));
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
