package com.iflytek.elpmobile.smartlearning.common.model;

public class Subject {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String arg0) {
        this.code = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }
}
