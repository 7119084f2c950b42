package com.iflytek.elpmobile.smartlearning.grade;

public class GradeItem {
    public Object getFullScore() {
        return null;
    }
}
