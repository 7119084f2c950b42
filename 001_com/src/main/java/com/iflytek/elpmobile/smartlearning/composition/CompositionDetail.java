package com.iflytek.elpmobile.smartlearning.composition;

public class CompositionDetail {
    public Object getId() {
        return null;
    }
}
