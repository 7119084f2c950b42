package com.iflytek.elpmobile.smartlearning.pk;

import android.content.DialogInterface;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDealType;
import com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview.PKStateItem;

/**
 * "Accept" on an invitation in the PK list: accepts it and opens its questions.
 */
class AcceptChallengeListener implements DialogInterface.OnClickListener {

    private final PKStateActivity activity;
    private final PKStateItem item;

    AcceptChallengeListener(PKStateActivity activity, PKStateItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PKStateActivity.cancelNotifications(activity);
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).dealPK(UserInfo.getInstanceToken(),
                item.getPkResult().getPkId(), PKDealType.Agree.name(), null);
        PKStateActivity.launchQuestion(activity, item);
    }
}
