package com.iflytek.elpmobile.smartlearning.ui.component;

public class BookSelectPopWindow {
    public void dismiss() {
    }
}
