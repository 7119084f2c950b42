package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamIntroduction {
    public String getContent() {
        return null;
    }
}
