package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * Difficulty of the question: code, name and numeric value.
 */
public class Difficulty {

    private String code;
    private String name;
    private double value;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
