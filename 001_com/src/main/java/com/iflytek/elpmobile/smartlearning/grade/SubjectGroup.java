package com.iflytek.elpmobile.smartlearning.grade;

public class SubjectGroup {
    private Object items;

    public Object getItems() {
        return items;
    }
}
