package com.iflytek.elpmobile.framework.plugin.pocket;

// Written from its callers.
public class PocketPlugin {

    public void openCourseDetail(android.content.Context arg0, java.lang.String arg1) {
    }

    public void openCourseList(android.content.Context arg0, java.lang.String arg1) {
    }
}
