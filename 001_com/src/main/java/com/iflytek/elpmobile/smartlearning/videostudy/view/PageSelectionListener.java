package com.iflytek.elpmobile.smartlearning.videostudy.view;

public interface PageSelectionListener {
    void onPartSelected(int arg0, int arg1, String arg2, boolean arg3, boolean arg4);
    void onPlayRequest(int i, int i2, String str, boolean z, boolean z2);
}
