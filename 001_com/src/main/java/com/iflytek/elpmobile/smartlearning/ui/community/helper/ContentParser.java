package com.iflytek.elpmobile.smartlearning.ui.community.helper;

public class ContentParser {
    public static ContentParser getInstance() {
        return null;
    }
    public ThreadInfo.Content parse(String arg0) {
        return null;
    }
}
