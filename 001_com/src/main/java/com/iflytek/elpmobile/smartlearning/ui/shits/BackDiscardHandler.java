package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.DialogInterface;

/** "Give up this post?" was confirmed: the editor closes. */
public class BackDiscardHandler implements DialogInterface.OnClickListener,
        com.iflytek.elpmobile.framework.ui.widget.DialogUtils.CommandHandler {

    private final ShitsActivity activity;

    public BackDiscardHandler(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    /** The same answer given through the framework's confirm dialog. */
    @Override
    public void commandHandler() {
        activity.finish();
    }
}
