package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class BaseBeanStudyInfo implements Serializable {
    private String code;
    private int baseBeanType;
    private String name;

    public String getCode() {
        return code;
    }

    public void setBaseBeanType(int baseBeanType) {
        this.baseBeanType = baseBeanType;
    }

    public int getBaseBeanType() {
        return baseBeanType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
