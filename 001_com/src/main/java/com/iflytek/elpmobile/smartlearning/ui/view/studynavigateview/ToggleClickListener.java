package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

public class ToggleClickListener {
    public ToggleClickListener(StudyNavigateView arg0) {
    }
}
