package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap in the post editor: the keyboard comes (back) in place of the colour picker. */
public class EditorClickHandler implements View.OnClickListener {

    private final ShitsActivity activity;

    public EditorClickHandler(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inputMode == ShitsActivity.InputMode.KEYBOARD) {
            return;
        }
        activity.colorPicker.setVisibility(View.GONE);
        activity.inputMode = ShitsActivity.InputMode.KEYBOARD;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.contentEditText, 0);
        }
    }
}
