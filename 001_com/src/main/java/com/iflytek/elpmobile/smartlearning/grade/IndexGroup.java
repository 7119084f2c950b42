package com.iflytek.elpmobile.smartlearning.grade;

public class IndexGroup {
    private Object values;
    private Object indexValues;

    public Object getValues() {
        return values;
    }

    public Object getIndexValues() {
        return indexValues;
    }
}
