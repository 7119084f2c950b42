package com.iflytek.elpmobile.smartlearning.pk;

import android.content.DialogInterface;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDealType;

/**
 * "Accept" on an invitation that arrived by push: accepts the PK and opens its questions.
 */
class AcceptListener implements DialogInterface.OnClickListener {

    private final PKArenaActivity activity;
    private final String pkId;
    private final String pkContentName;
    private final String subjectCode;

    AcceptListener(PKArenaActivity activity, String pkId, String pkContentName, String subjectCode) {
        this.activity = activity;
        this.pkId = pkId;
        this.pkContentName = pkContentName;
        this.subjectCode = subjectCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).dealPK(UserInfo.getInstanceToken(),
                pkId, PKDealType.Agree.name(), null);
        PKQuestionActivity.launch(activity, pkId, pkContentName, subjectCode);
    }
}
