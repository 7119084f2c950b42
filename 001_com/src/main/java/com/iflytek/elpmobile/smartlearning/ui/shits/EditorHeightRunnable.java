package com.iflytek.elpmobile.smartlearning.ui.shits;

public class EditorHeightRunnable {
    public EditorHeightRunnable(ShitsActivity arg0) {
    }
}
