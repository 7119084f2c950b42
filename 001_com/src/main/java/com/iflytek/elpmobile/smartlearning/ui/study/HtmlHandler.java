package com.iflytek.elpmobile.smartlearning.ui.study;

public class HtmlHandler {
    public HtmlHandler(HtmlTextView arg0) {
    }
}
