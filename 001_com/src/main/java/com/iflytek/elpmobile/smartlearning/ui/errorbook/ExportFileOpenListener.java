package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.view.View;

public class ExportFileOpenListener implements View.OnClickListener {
    public ExportFileOpenListener(ErrorTopicExportHistoryActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
