package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class BlindPoint {

    private Object name;

    public Object getName() {
        return name;
    }
}
