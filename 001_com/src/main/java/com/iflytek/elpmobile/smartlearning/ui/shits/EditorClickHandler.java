package com.iflytek.elpmobile.smartlearning.ui.shits;

public class EditorClickHandler {
    public EditorClickHandler(ShitsActivity arg0) {
    }
}
