package com.iflytek.elpmobile.smartlearning.ui.component;

public class ErrorBookWebListener {
    public ErrorBookWebListener(WebErrorBookView arg0) {
    }
}
