package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.pk.data.PKStatsCallback;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * Results of PK actions taken from the arena screen: an accepted invitation opens its questions,
 * a failure is shown as a message.
 */
class PKDataListener implements PKStatsCallback {

    private final PKArenaActivity activity;

    PKDataListener(PKArenaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPkResultLoaded(PKResult pkResult) {
        activity.mLoadingDialog.dismiss();
        if (pkResult != null && !pkResult.isPKFinished()) {
            PKQuestionActivity.launch(activity, pkResult.getPkId(), pkResult.getPkContent(), pkResult.getPkSubjectId());
        }
    }

    @Override
    public void onPkActionError(int resId) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showResource(activity, resId);
    }
}
