package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

public class ScoreClickListener implements View.OnClickListener {
    public ScoreClickListener(ImproveScoreFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
