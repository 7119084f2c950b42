package com.iflytek.elpmobile.smartlearning.pk;

public class AnswerListTypeToken {
    public AnswerListTypeToken(PKQuestionActivity arg0) {
    }
    public Object getType() {
        return null;
    }
}
