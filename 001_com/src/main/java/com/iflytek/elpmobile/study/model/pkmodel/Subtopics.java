package com.iflytek.elpmobile.study.model.pkmodel;

import java.util.List;

/**
 * A sub topic of a PK question: its stem and choices.
 */
public class Subtopics {

    private String desc;
    private List<Options> options;

    public String getDesc() {
        return desc;
    }

    public List<Options> getOptions() {
        return options;
    }
}
