package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import java.util.List;

public class SubjectInfo implements Serializable {
    private String name;
    private String code;
    private List<SubTag> subTags;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<SubTag> getSubTags() {
        return subTags;
    }

}
