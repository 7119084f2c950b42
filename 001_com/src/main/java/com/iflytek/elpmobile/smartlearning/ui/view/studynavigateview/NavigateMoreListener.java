package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

public interface NavigateMoreListener {
    void onNavigateMoreClick();
}
