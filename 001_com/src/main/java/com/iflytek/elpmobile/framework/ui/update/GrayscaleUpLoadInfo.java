package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers.
public class GrayscaleUpLoadInfo {

    public Object toJsonString() {
        return null;
    }
}
