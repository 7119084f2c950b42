package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class DeleteTopicRequestCallback {
    public DeleteTopicRequestCallback(WebErrorBookView arg0, LoadingDialog arg1) {
    }
}
