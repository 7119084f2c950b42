package com.iflytek.elpmobile.smartlearning.ui.study;

public class SummerAnswerSheetCallback {
    public SummerAnswerSheetCallback(SummerAnswerSheetActivity arg0) {
    }
}
