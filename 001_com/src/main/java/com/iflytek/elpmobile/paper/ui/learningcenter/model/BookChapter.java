package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class BookChapter {

    private String code;

    public String getCode() {
        return code;
    }
}
