package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.io.Serializable;

/** An option of a choice question: its letter (id), its position and its text. */
public class OptionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int index;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
