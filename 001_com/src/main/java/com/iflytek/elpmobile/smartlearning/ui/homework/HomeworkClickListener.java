package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.view.View;

public class HomeworkClickListener implements View.OnClickListener {
    public HomeworkClickListener(HomeworkActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
