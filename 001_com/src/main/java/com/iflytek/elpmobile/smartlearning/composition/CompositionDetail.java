package com.iflytek.elpmobile.smartlearning.composition;

public class CompositionDetail {
    public String getId() {
        return null;
    }
}
