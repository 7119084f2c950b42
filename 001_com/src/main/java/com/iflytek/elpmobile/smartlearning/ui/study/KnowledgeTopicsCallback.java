package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The questions of the knowledge point to pass: shown with the clock running. A knowledge point
 * without questions is passed directly (directPass); a failure says so and closes the screen.
 */
public class KnowledgeTopicsCallback implements NetworkCallback {
    private final QuestionKnowledgePassActivity activity;

    public KnowledgeTopicsCallback(QuestionKnowledgePassActivity activity) {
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
        if (questions == null || questions.isEmpty()) {
            activity.directPass();
            return;
        }
        activity.mQuestios.clear();
        activity.mQuestios.addAll(questions);
        activity.mUiHanler.sendEmptyMessage(1002);
    }
}
