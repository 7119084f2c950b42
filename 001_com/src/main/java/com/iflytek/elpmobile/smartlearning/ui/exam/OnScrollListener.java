package com.iflytek.elpmobile.smartlearning.ui.exam;

public interface OnScrollListener {
    void onScrollChanged(int arg0, int arg1, int arg2, int arg3);

}
