package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * School phase of the question: code and name.
 */
public class Phase {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
