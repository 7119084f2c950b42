package com.iflytek.elpmobile.smartlearning.grade;

public class GradeItem {
    public String getFullScore() {
        return null;
    }
}
