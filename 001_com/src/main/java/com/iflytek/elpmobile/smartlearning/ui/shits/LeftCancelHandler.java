package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.DialogInterface;

/** "Give up this post?" was answered no: the user goes on writing. */
public class LeftCancelHandler implements DialogInterface.OnClickListener {

    public LeftCancelHandler(ShitsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
