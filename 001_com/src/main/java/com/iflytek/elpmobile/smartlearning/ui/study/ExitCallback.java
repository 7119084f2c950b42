package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.View;

public class ExitCallback implements View.OnClickListener {
    public ExitCallback(BaseQuestionActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
