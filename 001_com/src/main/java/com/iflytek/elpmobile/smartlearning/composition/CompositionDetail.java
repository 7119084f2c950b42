package com.iflytek.elpmobile.smartlearning.composition;

public class CompositionDetail {
    private String id;

    public String getId() {
        return id;
    }
}
