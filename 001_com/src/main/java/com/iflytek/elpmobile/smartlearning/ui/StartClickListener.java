package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

public class StartClickListener implements View.OnClickListener {
    public StartClickListener(Alading_Start_Slide arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
