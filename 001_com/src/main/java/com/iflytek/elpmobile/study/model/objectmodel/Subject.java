package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * Subject of a question: code and name.
 */
public class Subject {

    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
