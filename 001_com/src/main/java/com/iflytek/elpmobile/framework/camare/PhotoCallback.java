package com.iflytek.elpmobile.framework.camare;

/** Told the path of the photo the camera plug took (and processed). */
public interface PhotoCallback {

    void onPhotoCompletion(java.lang.String arg0);
}
