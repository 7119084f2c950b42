package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import android.view.View;

public class ColorPickerLauncherListener implements View.OnClickListener {
    public ColorPickerLauncherListener(ToolbarView arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
