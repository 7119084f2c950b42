package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

public interface LayoutListener {
    void onLayoutReady();

}
