package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class BlindPoint {

    private String name;

    public String getName() {
        return name;
    }
}
