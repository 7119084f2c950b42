package com.iflytek.elpmobile.study.model.objectmodel;

/**
 * One choice of a sub topic: its id and text.
 */
public class Options {

    private String id;
    private String desc;

    public void setId(String id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
