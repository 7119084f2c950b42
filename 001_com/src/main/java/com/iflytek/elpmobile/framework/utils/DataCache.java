package com.iflytek.elpmobile.framework.utils;

// Made for a caller that no longer uses it: nothing in the tree refers to this class (the lead may drop it).
public class DataCache {

    public static String get(com.iflytek.elpmobile.study.ui.ImageNoteUploadActivity arg0) {
        return null;
    }
}
