package com.iflytek.elpmobile.smartlearning.model;

public class HomeHeadViewSectionInfo {
    public String getOtherInfo() {
        return null;
    }

    public Object getName() {
        return null;
    }
}
