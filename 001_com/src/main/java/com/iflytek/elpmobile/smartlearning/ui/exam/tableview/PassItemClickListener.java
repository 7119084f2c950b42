package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.view.View;

public class PassItemClickListener implements View.OnClickListener {
    public PassItemClickListener(KnowledgePointPassItemView arg0, String arg1) {
    }

    @Override
    public void onClick(View v) {
    }
}
