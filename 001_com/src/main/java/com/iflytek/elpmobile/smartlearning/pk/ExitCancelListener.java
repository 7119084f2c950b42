package com.iflytek.elpmobile.smartlearning.pk;

import android.content.DialogInterface;

/**
 * "Cancel" in the give-up dialog of a PK: goes back to the questions.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {

    ExitCancelListener(PKQuestionActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
