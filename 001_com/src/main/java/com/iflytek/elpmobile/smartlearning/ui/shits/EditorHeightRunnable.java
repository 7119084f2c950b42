package com.iflytek.elpmobile.smartlearning.ui.shits;

public class EditorHeightRunnable implements Runnable {
    public EditorHeightRunnable(ShitsActivity arg0) {
    }

    @Override
    public void run() {
    }
}
