package com.iflytek.elpmobile.smartlearning.ui.study;

public class TouchListener {
    public TouchListener(HtmlTextView arg0) {
    }
}
