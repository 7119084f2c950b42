package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.view.View;

public class ExamClickListener implements View.OnClickListener {
    public ExamClickListener(MainEnterFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
