package com.iflytek.elpmobile.smartlearning.pk;

public class ExitCancelListener {
    public ExitCancelListener(PKQuestionActivity arg0) {
    }
}
