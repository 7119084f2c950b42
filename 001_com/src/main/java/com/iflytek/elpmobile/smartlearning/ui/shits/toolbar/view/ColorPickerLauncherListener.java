package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import android.view.View;

/** The picture button of the input bar: offers camera or gallery. */
public class ColorPickerLauncherListener implements View.OnClickListener {

    private final ToolbarView toolbar;

    public ColorPickerLauncherListener(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.openImagePicker();
    }
}
