package com.iflytek.elpmobile.smartlearning.ui.shits;

public class HideColorPickerRunnable implements Runnable {
    public HideColorPickerRunnable(ShitsActivity arg0) {
    }

    @Override
    public void run() {
    }
}
