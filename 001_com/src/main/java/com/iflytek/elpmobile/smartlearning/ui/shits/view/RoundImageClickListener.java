package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.view.View;

public class RoundImageClickListener implements View.OnClickListener {
    public RoundImageClickListener(RoundImageView arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
