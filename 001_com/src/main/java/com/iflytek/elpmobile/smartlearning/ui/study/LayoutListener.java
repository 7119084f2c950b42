package com.iflytek.elpmobile.smartlearning.ui.study;

public class LayoutListener {
    public LayoutListener(HtmlTextView arg0, String arg1) {
    }
}
