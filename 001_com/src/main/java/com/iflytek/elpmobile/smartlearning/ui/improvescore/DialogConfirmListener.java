package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.content.DialogInterface;

/** "Update again?" was confirmed: the report is asked for again. */
public class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final ImproveScoreFragment fragment;

    public DialogConfirmListener(ImproveScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ImproveScoreRequests.requestReport(fragment);
    }
}
