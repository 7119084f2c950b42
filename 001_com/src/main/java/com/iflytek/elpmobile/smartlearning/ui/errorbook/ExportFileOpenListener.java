package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ExportFileOpenListener {
    public ExportFileOpenListener(ErrorTopicExportHistoryActivity arg0) {
    }
}
