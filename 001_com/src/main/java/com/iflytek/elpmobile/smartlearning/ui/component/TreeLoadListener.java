package com.iflytek.elpmobile.smartlearning.ui.component;

public interface TreeLoadListener {
    void onTreeLoadFinished();
}
