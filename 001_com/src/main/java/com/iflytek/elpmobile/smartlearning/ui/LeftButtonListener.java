package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;

/** The slide form's "low" level button: level 低, this button highlighted (as the form's reset sets it). */
public class LeftButtonListener implements View.OnClickListener {
    private final Alading_Start_Slide activity;

    public LeftButtonListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.level = "低";
        activity.leftButton.setBackgroundResource(R.drawable.bg_slide_btn_selected);
        activity.rightButton.setBackgroundResource(R.drawable.bg_slide_btn);
    }
}
