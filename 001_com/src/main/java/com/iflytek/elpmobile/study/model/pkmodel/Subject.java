package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * Subject of a question: code and name.
 */
public class Subject {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
