package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.study.entities.SummerAnswerSheetInfo;

import java.util.List;

/**
 * The papers of the summer homework: the prompt names how many there are and the answer sheet
 * shows one cell each. None, or a failure with nothing shown yet: the screen says so and closes;
 * a failed refresh keeps the sheet already shown.
 */
public class SummerAnswerSheetCallback implements NetworkCallback {
    private final SummerAnswerSheetActivity activity;

    public SummerAnswerSheetCallback(SummerAnswerSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        if (activity.answerList == null || activity.answerList.isEmpty()) {
            CustomToast.showErrorCode(activity, errorCode, 2000);
            activity.finish();
        }
    }

    @Override
    public void onSuccess(Object result) {
        List<SummerAnswerSheetInfo> papers = SummerAnswerSheetInfo.parserListFormJson(String.valueOf(result));
        if (papers == null || papers.isEmpty()) {
            onFailed(7340033, null);
            return;
        }
        activity.mLoadingDialog.dismiss();
        activity.answerList = papers;
        activity.tipText.setText(String.format(activity.promptMessage, papers.size()));
        activity.answerAdapter = new AnswerSheetAdapter(activity, papers);
        activity.answerGrid.setAdapter(activity.answerAdapter);
    }
}
