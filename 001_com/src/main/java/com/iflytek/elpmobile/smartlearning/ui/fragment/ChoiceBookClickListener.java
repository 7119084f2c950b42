package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

public class ChoiceBookClickListener implements View.OnClickListener {
    public ChoiceBookClickListener(StudyFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
