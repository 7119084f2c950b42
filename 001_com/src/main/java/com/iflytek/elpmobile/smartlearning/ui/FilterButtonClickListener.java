package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

/** The study screen's drop-down button: closes the book drop-down. */
public class FilterButtonClickListener implements View.OnClickListener {
    private final StudyActivity activity;

    public FilterButtonClickListener(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.navigatePopup != null) {
            activity.navigatePopup.dismiss();
        }
    }
}
