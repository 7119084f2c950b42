package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

/** The intro screen's skip button: the intro closes without anything handed in. */
public class SkipClickListener implements View.OnClickListener {
    private final Alading_Start_Slide activity;

    public SkipClickListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Alading_Start_Slide.hideKeyboard(activity);
        activity.finish();
    }
}
