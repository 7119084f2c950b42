package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * Answer to submitting the PK answers: the PK result, which the result screen shows. The
 * practice log of the questions is uploaded too.
 */
class SubmitCallback implements NetworkCallback {

    private final PKQuestionActivity activity;
    private final String answer;

    SubmitCallback(PKQuestionActivity activity, String answer) {
        this.activity = activity;
        this.answer = answer;
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        PKResult pkResult = PKResult.parsePKResultFromJson(String.valueOf(result));
        if (pkResult == null) {
            CustomToast.showErrorCode(activity, 7340033, 2000);
            return;
        }
        activity.saveUserTopicPractice(pkResult.getTopicSetId());
        activity.showReport(pkResult);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }
}
