package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class BookChapter {

    private Object code;

    public Object getCode() {
        return code;
    }
}
