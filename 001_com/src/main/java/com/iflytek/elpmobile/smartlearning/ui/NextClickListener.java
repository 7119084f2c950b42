package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

public class NextClickListener implements View.OnClickListener {
    public NextClickListener(Alading_Start_Slide arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
