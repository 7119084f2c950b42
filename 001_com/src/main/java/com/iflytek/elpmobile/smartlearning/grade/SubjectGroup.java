package com.iflytek.elpmobile.smartlearning.grade;

public class SubjectGroup {
    public Object getItems() {
        return null;
    }
}
