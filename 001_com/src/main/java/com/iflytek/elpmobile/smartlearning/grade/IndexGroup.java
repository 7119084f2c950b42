package com.iflytek.elpmobile.smartlearning.grade;

public class IndexGroup {
    public Object getValues() {
        return null;
    }

    public Object getIndexValues() {
        return null;
    }
}
