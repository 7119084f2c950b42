package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public class ExamSubjectScoreLevel {
    public void setFullScore(float arg0) {
    }

    public void setExcellentScore(float arg0) {
    }

    public void setSubjectName(String arg0) {
    }

    public void setScore(float arg0) {
    }

    public void setGoodScore(float arg0) {
    }

    public void setPassScore(float arg0) {
    }
}
