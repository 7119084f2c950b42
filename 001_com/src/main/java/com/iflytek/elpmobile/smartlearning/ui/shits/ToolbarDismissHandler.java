package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.DialogInterface;

public class ToolbarDismissHandler implements DialogInterface.OnDismissListener {
    public ToolbarDismissHandler(ShitsActivity arg0) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
