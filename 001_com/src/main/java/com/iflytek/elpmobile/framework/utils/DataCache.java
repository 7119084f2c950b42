package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class DataCache {

    public static String get(com.iflytek.elpmobile.study.ui.ImageNoteUploadActivity arg0) {
        return null;
    }
}
