package com.iflytek.elpmobile.smartlearning.pk;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The questions of a PK: they are shown on the PK screen.
 */
class QuestionsCallback implements NetworkCallback {

    private final PKQuestionActivity activity;

    QuestionsCallback(PKQuestionActivity activity) {
        this.activity = activity;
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

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        Message msg = Message.obtain(activity.mUiHanler, 1004);
        msg.arg1 = errorCode;
        msg.sendToTarget();
    }
}
