package com.iflytek.elpmobile.smartlearning.common.model;

public class DropDownItem {
    public String getCode() {
        return null;
    }

    public String getName() {
        return null;
    }
}
