package com.iflytek.elpmobile.smartlearning.pk;

import android.content.DialogInterface;

/**
 * "OK" in the give-up dialog of a PK: gives the PK up and closes the questions.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final PKQuestionActivity activity;

    ExitConfirmListener(PKQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.giveUp();
        activity.finish();
    }
}
