package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/** The picture source dialog closed: while typing, the keyboard comes back. */
public class ToolbarDismissHandler implements DialogInterface.OnDismissListener {

    private final ShitsActivity activity;

    public ToolbarDismissHandler(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.inputMode == ShitsActivity.InputMode.KEYBOARD) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(activity.contentEditText, 0);
            }
        }
    }
}
