package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public interface PostListener {
    void onPostSuccess(Object data);
    void onPostFailure();
}
