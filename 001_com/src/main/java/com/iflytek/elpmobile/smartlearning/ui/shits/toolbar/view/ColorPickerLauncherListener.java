package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

public class ColorPickerLauncherListener {
    public ColorPickerLauncherListener(ToolbarView arg0) {
    }
}
