package com.iflytek.elpmobile.smartlearning.ui.component;

public class MorePopWindow {
    public void dismiss() {
    }
}
