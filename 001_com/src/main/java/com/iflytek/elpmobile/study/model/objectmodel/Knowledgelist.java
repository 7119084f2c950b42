package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * A knowledge point of the question: code and name.
 */
public class Knowledgelist {

    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
