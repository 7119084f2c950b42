package com.iflytek.elpmobile.smartlearning.ui.shits;

public class ExpandEditorRunnable {
    public ExpandEditorRunnable(ShitsActivity arg0) {
    }
}
