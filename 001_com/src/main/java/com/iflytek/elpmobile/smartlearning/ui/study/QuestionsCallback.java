package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The vacation homework's questions: shown from the first unanswered one (a failure or none: the screen says so and closes).
 */
public class QuestionsCallback implements NetworkCallback {
    private final SummaryStudyActivity activity;

    public QuestionsCallback(SummaryStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        Message msg = Message.obtain(activity.mUiHanler, 1004);
        msg.arg1 = errorCode;
        msg.sendToTarget();
    }

    @Override
    public void onSuccess(Object result) {
        List<QuestionInfo> questions = VacationHomeworkParser.parseJsonToQuestion(String.valueOf(result));
        activity.mQuestios.clear();
        if (questions != null) {
            activity.mQuestios.addAll(questions);
        }
        activity.mUiHanler.sendEmptyMessage(1002);
    }
}
