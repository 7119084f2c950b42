package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

/** The answer to a question's taken-back collection: the screen already shows the new state (it flips at the tap);
 *  once the server took it, the screen reports the changed question (changeCollectValue). */
public class CancelCollectCallback implements NetworkCallback {
    private final BaseQuestionActivity activity;
    private final int accessoryId;
    private final QuestionInfo question;

    public CancelCollectCallback(BaseQuestionActivity activity, int accessoryId, QuestionInfo question) {
        this.activity = activity;
        this.accessoryId = accessoryId;
        this.question = question;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        question.setIsCollect(true);
        if (accessoryId == activity.mCurrIndex) {
            activity.setCollectBtnStatus(true);
        }
    }

    @Override
    public void onSuccess(Object result) {
        activity.changeCollectValue(question);
    }
}
