package com.iflytek.elpmobile.pocket.ui.model;

public class AreaInfo {
    private String areaName;
    private String areaId;
    private String areaCode;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
