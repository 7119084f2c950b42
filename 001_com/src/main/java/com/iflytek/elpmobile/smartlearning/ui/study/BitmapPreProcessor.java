package com.iflytek.elpmobile.smartlearning.ui.study;

public class BitmapPreProcessor {
    public BitmapPreProcessor(SubjectiveQtContentView arg0) {
    }
}
