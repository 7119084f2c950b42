package com.iflytek.elpmobile.framework.camare;

// Written from its callers.
public interface PhotoCallback {

    void onPhotoCompletion(java.lang.String arg0);
}
