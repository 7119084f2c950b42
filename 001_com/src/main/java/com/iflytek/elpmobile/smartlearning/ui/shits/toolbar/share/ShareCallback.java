package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

public interface ShareCallback {
    void onShareSuccess(Object result);

    void onShareError(int errorCode);
}
