package com.iflytek.elpmobile.study.ui.view.studynavigateview;

/** Told which entry of a navigation strip was chosen. */
public interface StudyNavigateListener {
    void onNavigateSelected(int index);
}
