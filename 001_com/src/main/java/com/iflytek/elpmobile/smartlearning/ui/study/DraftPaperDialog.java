package com.iflytek.elpmobile.smartlearning.ui.study;

public class DraftPaperDialog {
    public DraftPaperDialog(BaseQuestionActivity arg0) {
    }

    public void show() {
    }
}
