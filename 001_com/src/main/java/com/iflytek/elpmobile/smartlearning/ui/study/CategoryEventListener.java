package com.iflytek.elpmobile.smartlearning.ui.study;

public interface CategoryEventListener {
    void dismissLoading();
}
