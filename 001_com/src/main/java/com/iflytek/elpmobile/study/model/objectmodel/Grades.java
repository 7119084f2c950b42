package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * A grade the question fits: code and name.
 */
public class Grades {

    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
