package com.iflytek.elpmobile.smartlearning.ui.study;

public class AnswerSheetGridItemDrawable {
    public Object ischoose;

    public Object answerStatus;
}
