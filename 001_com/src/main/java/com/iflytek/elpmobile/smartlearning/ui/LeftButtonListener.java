package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

public class LeftButtonListener implements View.OnClickListener {
    public LeftButtonListener(Alading_Start_Slide arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
