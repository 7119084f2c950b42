package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

public class StartButtonListener implements View.OnClickListener {
    public StartButtonListener(TagCloudActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
