package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The practice's questions of a book or knowledge point: they become the practice's question set and are shown (a failure or none: the screen says so and closes).
 */
public class QuestionStudyTopicsCallback implements NetworkCallback {
    private final QuestionStudyActivity activity;

    public QuestionStudyTopicsCallback(QuestionStudyActivity activity) {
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
        QuestionListManager.getInstance().setQuestions(activity.mQuestios, null);
        activity.mUiHanler.sendEmptyMessage(1002);
    }
}
