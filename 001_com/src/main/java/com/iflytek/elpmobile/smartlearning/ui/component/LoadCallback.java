package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class LoadCallback {
    public LoadCallback(PhotoErrorBookView arg0, LoadingDialog arg1) {
    }
}
