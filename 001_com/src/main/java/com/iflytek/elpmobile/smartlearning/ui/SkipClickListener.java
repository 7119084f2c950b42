package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
    public SkipClickListener(Alading_Start_Slide arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
