package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

public class RightButtonListener implements View.OnClickListener {
    public RightButtonListener(Alading_Start_Slide arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
