package com.iflytek.elpmobile.smartlearning.ui.study;

public class SaveRecordCallback {
    public SaveRecordCallback(CardStudyActivity arg0, int arg1) {
    }
}
