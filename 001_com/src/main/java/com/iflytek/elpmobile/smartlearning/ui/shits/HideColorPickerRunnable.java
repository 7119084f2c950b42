package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

/** Hides the colour picker once the keyboard has taken its place. */
public class HideColorPickerRunnable implements Runnable {

    private final ShitsActivity activity;

    public HideColorPickerRunnable(ShitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.colorPicker.setVisibility(View.GONE);
    }
}
