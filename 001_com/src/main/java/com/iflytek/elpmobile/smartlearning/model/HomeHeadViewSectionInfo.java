package com.iflytek.elpmobile.smartlearning.model;

public class HomeHeadViewSectionInfo {
    public String getOtherInfo() {
        return null;
    }

    public String getName() {
        return null;
    }
}
