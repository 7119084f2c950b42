package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class TypeBean {

    private Object code;
    private Object name;

    public Object getCode() {
        return code;
    }

    public Object getName() {
        return name;
    }
}
