package com.iflytek.elpmobile.smartlearning.ui.shits;

public class HideColorPickerRunnable {
    public HideColorPickerRunnable(ShitsActivity arg0) {
    }
}
