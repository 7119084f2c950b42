package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

public class DialogCancelListener implements View.OnClickListener {
    public DialogCancelListener(ImproveScoreFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
