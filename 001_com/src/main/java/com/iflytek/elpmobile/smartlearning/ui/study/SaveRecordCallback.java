package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The card practice's record was saved: the answer says whether the card is now passed ("true"),
 * which the card list and details are told, then the practice starts again (type 1) or closes
 * (type 0). A failure says so and leaves the practice open.
 */
public class SaveRecordCallback implements NetworkCallback {
    private final CardStudyActivity activity;
    private final int type;

    public SaveRecordCallback(CardStudyActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        activity.sendMessageToRefreshView(String.valueOf(result).trim());
        if (type == 1) {
            activity.studyAgain();
        } else {
            activity.finish();
        }
    }
}
