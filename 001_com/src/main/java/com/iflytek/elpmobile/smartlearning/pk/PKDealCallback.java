package com.iflytek.elpmobile.smartlearning.pk;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.pk.data.PKStatsCallback;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

/**
 * Passes the answer to accepting or refusing a PK (the PK as it now stands) on to a
 * PKStatsCallback.
 */
class PKDealCallback implements NetworkCallback {

    private final PKStatsCallback target;

    PKDealCallback(PKStatsCallback target) {
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        PKResult pkResult = PKResult.parsePKResultFromJson(String.valueOf(result));
        if (pkResult == null) {
            target.onPkActionError(R.string.pk_action_failed);
        } else {
            target.onPkResultLoaded(pkResult);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        target.onPkActionError(R.string.pk_action_failed);
    }
}
