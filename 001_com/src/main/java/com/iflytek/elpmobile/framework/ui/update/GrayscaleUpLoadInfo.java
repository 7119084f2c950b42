package com.iflytek.elpmobile.framework.ui.update;

// Written from its callers.
public class GrayscaleUpLoadInfo {

    /** The request as JSON text (the update check's user field). */
    public String toJsonString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
