package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.List;

/**
 * The questions of a knowledge card: shown on the card's practice screen (a failure or none: the
 * screen says so and closes).
 */
public class CardQuestionsCallback implements NetworkCallback {
    private final CardStudyActivity activity;

    public CardQuestionsCallback(CardStudyActivity activity) {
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
        // the card screen's own showQuestions: a one-question card can't slide on to its menu
        activity.showQuestions();
    }
}
