package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.view.View;

/** The navigation bar's toggle (its "more"): tells the bar's state listener, which opens or closes the full list. */
public class ToggleClickListener implements View.OnClickListener {
    private final StudyNavigateView navigateView;

    public ToggleClickListener(StudyNavigateView navigateView) {
        this.navigateView = navigateView;
    }

    @Override
    public void onClick(View v) {
        if (navigateView.stateListener != null) {
            navigateView.stateListener.onNavigateMoreClick();
        }
    }
}
