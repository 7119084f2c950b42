package com.iflytek.elpmobile.smartlearning.pk;

import android.content.DialogInterface;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDealType;

/**
 * "Refuse" on an invitation that arrived by push.
 */
class RefuseListener implements DialogInterface.OnClickListener {

    private final PKArenaActivity activity;
    private final String pkId;

    RefuseListener(PKArenaActivity activity, String pkId) {
        this.activity = activity;
        this.pkId = pkId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).dealPK(UserInfo.getInstanceToken(),
                pkId, PKDealType.Refuse.name(), new PKDealCallback(new PKDataListener(activity)));
    }
}
