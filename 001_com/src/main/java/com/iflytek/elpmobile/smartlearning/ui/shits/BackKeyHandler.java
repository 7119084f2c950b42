package com.iflytek.elpmobile.smartlearning.ui.shits;

import com.iflytek.elpmobile.smartlearning.ui.shits.keyboard.PreImeEditText;

/** BACK in the post editor while the keyboard is up: the keyboard closes and the editor grows. */
public class BackKeyHandler implements PreImeEditText.OnBackKeyListener {

    private final ShitsActivity activity;

    public BackKeyHandler(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackKey() {
        if (activity.inputMode == ShitsActivity.InputMode.KEYBOARD) {
            activity.inputMode = ShitsActivity.InputMode.NONE;
            activity.expandEditor();
        }
    }
}
