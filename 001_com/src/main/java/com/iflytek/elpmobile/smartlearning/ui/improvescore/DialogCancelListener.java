package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.content.DialogInterface;

/** "Update again?" was answered no. */
public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(ImproveScoreFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
