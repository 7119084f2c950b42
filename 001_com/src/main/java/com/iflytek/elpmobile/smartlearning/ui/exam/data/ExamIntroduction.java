package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamIntroduction {
    public Object getContent() {
        return null;
    }
}
