package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * A knowledge point of the question: code and name.
 */
public class Knowledges {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
