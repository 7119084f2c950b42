package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ExportBackListener {
    public ExportBackListener(ErrorBookExportActivity arg0) {
    }
}
