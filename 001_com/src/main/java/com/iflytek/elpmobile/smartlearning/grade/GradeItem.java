package com.iflytek.elpmobile.smartlearning.grade;

public class GradeItem {
    private String fullScore;

    public String getFullScore() {
        return fullScore;
    }
}
