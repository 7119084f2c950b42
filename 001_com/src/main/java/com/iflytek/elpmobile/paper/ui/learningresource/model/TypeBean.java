package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class TypeBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
