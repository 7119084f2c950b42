package com.iflytek.elpmobile.framework.plugin.pocket;

// Made for a caller that no longer uses it: nothing in the tree refers to this class (the course plug is pocket's PocketPlugin).
public class PocketPlugin {

    public void openCourseDetail(android.content.Context arg0, java.lang.String arg1) {
    }

    public void openCourseList(android.content.Context arg0, java.lang.String arg1) {
    }
}
