package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.vacation.VacationHomeworkParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected questions asked for by id: they take their places in the list (refactorData),
 * which is then shown.
 */
public class CollectTopicsCallback implements NetworkCallback {
    private final QuestionCollectActivity activity;

    public CollectTopicsCallback(QuestionCollectActivity activity) {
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
        activity.refactorData(questions == null ? null : new ArrayList<QuestionInfo>(questions));
    }
}
