package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * School phase of the question: code and name.
 */
public class Phase {

    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
