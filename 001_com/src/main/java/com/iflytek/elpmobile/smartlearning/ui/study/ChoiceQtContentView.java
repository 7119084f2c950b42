package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;

public class ChoiceQtContentView extends BaseQtContentView {
    public ChoiceQtContentView(Context arg0) {
    }

    @Override
    protected void initOptionLayout() {
    }

    @Override
    protected void showQuestionParse() {
    }
    public void setOnOptionSelectedListener(OptionSelectedListener arg0) {
    }
}
