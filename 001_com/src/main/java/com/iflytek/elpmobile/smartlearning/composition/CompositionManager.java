package com.iflytek.elpmobile.smartlearning.composition;

public class CompositionManager {
    public static CompositionManager getInstance() {
        return null;
    }
    public void clearCache() {
    }
}
