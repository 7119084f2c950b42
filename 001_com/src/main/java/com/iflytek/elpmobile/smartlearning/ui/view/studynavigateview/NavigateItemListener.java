package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

public interface NavigateItemListener {
    void onNavigationViewItemClick(int position);
}
