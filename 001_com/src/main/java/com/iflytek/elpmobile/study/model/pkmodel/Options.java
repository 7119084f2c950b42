package com.iflytek.elpmobile.study.model.pkmodel;

/**
 * One choice of a sub topic: its id and text.
 */
public class Options {

    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
