package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.common.model.ApplyInfo;

/**
 * The score appeal of a parsed topic: the paper part's appeal dialog, given this part's appeal info (the same
 * fields) and telling the listener of a sent appeal.
 */
public class ApplyDialog extends com.iflytek.elpmobile.paper.widget.ApplyDialog {

    public ApplyDialog(Context context) {
        super(context);
    }

    public void setOnApplySucceedListener(
            final com.iflytek.elpmobile.smartlearning.ui.component.ApplySucceedListener listener) {
        setApplySucceedListener(new com.iflytek.elpmobile.paper.widget.ApplyDialog.ApplySucceedListener() {
            @Override
            public void onApplySucceed(String topicNumber) {
                listener.onApplySucceed(topicNumber);
            }
        });
    }

    public void setApplyInfo(ApplyInfo info) {
        Gson gson = new Gson();
        setApplyInfo(gson.fromJson(gson.toJson(info), com.iflytek.elpmobile.paper.model.ApplyInfo.class));
    }
}
