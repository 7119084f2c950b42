package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * Difficulty of the question: code, name and numeric value.
 */
public class Difficulty {

    private String code;
    private String name;
    private double value;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
