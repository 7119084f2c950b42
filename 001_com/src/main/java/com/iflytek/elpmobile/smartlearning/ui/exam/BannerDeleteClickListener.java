package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class BannerDeleteClickListener implements View.OnClickListener {
    public BannerDeleteClickListener(ExamFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
