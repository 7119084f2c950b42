package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.shits.keyboard.KeyboardLinearLayout;

/**
 * The keyboard came up (the colour picker gives way) or went down (the editor takes the free
 * space, unless the colour picker replaced the keyboard).
 */
public class KeyboardVisibilityHandler implements KeyboardLinearLayout.OnKeyboardStateListener {

    private final ShitsActivity activity;

    public KeyboardVisibilityHandler(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHidden() {
        if (activity.inputMode == ShitsActivity.InputMode.KEYBOARD) {
            activity.inputMode = ShitsActivity.InputMode.NONE;
            activity.expandEditor();
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        activity.inputMode = ShitsActivity.InputMode.KEYBOARD;
        activity.colorPicker.setVisibility(View.GONE);
    }
}
