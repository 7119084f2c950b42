package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class PassActivityClickListener implements View.OnClickListener {
    public PassActivityClickListener(KnowledgePointPassActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
