package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class ErrorTopicsRequestCallback {
    public ErrorTopicsRequestCallback(WebErrorBookView arg0, LoadMode arg1, LoadingDialog arg2) {
    }
}
