package com.iflytek.elpmobile.smartlearning.ui;

import android.view.View;

public class FilterButtonClickListener implements View.OnClickListener {
    public FilterButtonClickListener(StudyActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
