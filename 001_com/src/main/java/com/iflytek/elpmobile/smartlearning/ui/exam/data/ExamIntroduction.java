package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamIntroduction {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
