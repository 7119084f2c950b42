package com.iflytek.elpmobile.smartlearning.common.model;

public class BookItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
