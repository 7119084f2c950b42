package com.iflytek.elpmobile.smartlearning.ui.exam;

public interface FullscreenListener {
    void onGotoVipExample();
}
