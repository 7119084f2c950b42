package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class DeleteCallback {
    public DeleteCallback(PhotoErrorBookView arg0, LoadingDialog arg1) {
    }
}
