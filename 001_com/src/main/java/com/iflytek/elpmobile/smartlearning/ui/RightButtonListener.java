package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;

/** The slide form's "high" level button: level 高, this button highlighted. */
public class RightButtonListener implements View.OnClickListener {
    private final Alading_Start_Slide activity;

    public RightButtonListener(Alading_Start_Slide activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.level = "高";
        activity.rightButton.setBackgroundResource(R.drawable.bg_slide_btn_selected);
        activity.leftButton.setBackgroundResource(R.drawable.bg_slide_btn);
    }
}
