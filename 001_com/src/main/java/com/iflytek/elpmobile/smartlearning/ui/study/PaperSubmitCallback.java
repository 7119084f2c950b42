package com.iflytek.elpmobile.smartlearning.ui.study;

public class PaperSubmitCallback {
    public PaperSubmitCallback(SummaryStudyActivity arg0) {
    }
}
