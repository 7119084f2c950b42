package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

public class ImproveClickListener implements View.OnClickListener {
    public ImproveClickListener(ImproveScoreFragment arg0, String arg1, String arg2) {
    }

    @Override
    public void onClick(View v) {
    }
}
