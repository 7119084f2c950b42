package com.iflytek.elpmobile.smartlearning.common.model;

public class Subject {
    public String getCode() {
        return null;
    }

    public String getName() {
        return null;
    }

    public void setCode(String arg0) {
    }

    public void setName(String arg0) {
    }
}
