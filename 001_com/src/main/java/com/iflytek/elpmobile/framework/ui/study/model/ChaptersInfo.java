package com.iflytek.elpmobile.framework.ui.study.model;

// Written from its callers.
public class ChaptersInfo {

    private static java.util.ArrayList<com.iflytek.elpmobile.framework.ui.study.model.CourseInfo> units;

    public static java.util.ArrayList<com.iflytek.elpmobile.framework.ui.study.model.CourseInfo> getUnits() {
        return units;
    }
}
