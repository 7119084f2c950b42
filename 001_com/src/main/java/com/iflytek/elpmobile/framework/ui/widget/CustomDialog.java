package com.iflytek.elpmobile.framework.ui.widget;

// Written from its callers.
public class CustomDialog {

    public static class DialogButtonListener {
    }

    public void dismiss() {
    }
}
