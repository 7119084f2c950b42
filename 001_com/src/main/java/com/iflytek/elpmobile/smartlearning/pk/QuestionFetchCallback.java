package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a finished PK, for the analysis screen.
 */
class QuestionFetchCallback implements NetworkCallback {

    private final PKResultActivity activity;

    QuestionFetchCallback(PKResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List<QuestionInfo> questions = VacationHomeworkParser.parseJsonToQuestion(String.valueOf(result));
        if (questions == null || questions.isEmpty()) {
            PKResultActivity.onRequestFailed(activity, R.string.pk_load_failed);
            return;
        }
        activity.mLoadingDialog.dismiss();
        activity.openQuestionParse(new ArrayList<QuestionInfo>(questions));
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        PKResultActivity.onRequestFailed(activity, R.string.pk_load_failed);
    }
}
