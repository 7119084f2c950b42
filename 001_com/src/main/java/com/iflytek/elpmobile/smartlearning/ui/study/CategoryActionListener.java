package com.iflytek.elpmobile.smartlearning.ui.study;

public interface CategoryActionListener {
    void onCollect();
}
