package com.iflytek.elpmobile.study.model.objectmodel;

import java.util.List;

/**
 * A sub topic (accessory) of a question: its stem and choices.
 */
public class Accessories {

    private String desc;
    private List<Options> options;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }
}
