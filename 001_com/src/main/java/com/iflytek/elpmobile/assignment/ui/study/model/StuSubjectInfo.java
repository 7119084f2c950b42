package com.iflytek.elpmobile.assignment.ui.study.model;

/**
 * A subject of the homework centre tabs (code and name), parsed by Gson.
 */
public class StuSubjectInfo {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
