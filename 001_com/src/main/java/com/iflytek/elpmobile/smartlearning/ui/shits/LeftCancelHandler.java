package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.DialogInterface;

/** "Give up this post?" was answered no: the user goes on writing. */
public class LeftCancelHandler implements DialogInterface.OnClickListener,
        com.iflytek.elpmobile.framework.ui.widget.DialogUtils.CommandHandler {

    public LeftCancelHandler(ShitsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** The same answer given through the framework's confirm dialog. */
    @Override
    public void commandHandler() {
        // nothing to do: the dialog closes itself
    }
}
