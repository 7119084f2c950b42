package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * A grade the question fits: code and name.
 */
public class Grades {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
