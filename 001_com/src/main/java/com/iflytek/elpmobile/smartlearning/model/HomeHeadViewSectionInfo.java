package com.iflytek.elpmobile.smartlearning.model;

public class HomeHeadViewSectionInfo {
    private String otherInfo;
    private String name;

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getName() {
        return name;
    }
}
