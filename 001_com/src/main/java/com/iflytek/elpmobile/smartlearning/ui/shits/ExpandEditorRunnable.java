package com.iflytek.elpmobile.smartlearning.ui.shits;

public class ExpandEditorRunnable implements Runnable {
    public ExpandEditorRunnable(ShitsActivity arg0) {
    }

    @Override
    public void run() {
    }
}
