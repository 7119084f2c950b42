package com.iflytek.elpmobile.smartlearning.pk;

public class ExitConfirmListener {
    public ExitConfirmListener(PKQuestionActivity arg0) {
    }
}
