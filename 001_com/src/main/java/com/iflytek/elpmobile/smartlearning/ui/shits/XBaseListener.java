package com.iflytek.elpmobile.smartlearning.ui.shits;

public interface XBaseListener {
    void onSenstiveDetected(String pattern, String content);

    void onCompleted(Object result);

    void onError(String error);

    void onError(String code);
}
