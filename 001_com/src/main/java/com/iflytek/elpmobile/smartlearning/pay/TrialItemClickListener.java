package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

public class TrialItemClickListener implements View.OnClickListener {
    public TrialItemClickListener(GetTrialFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
