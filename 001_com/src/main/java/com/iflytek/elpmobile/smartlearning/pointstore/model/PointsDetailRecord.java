package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class PointsDetailRecord {
    public String getDescription() {
        return null;
    }

    public String getPointsChange() {
        return null;
    }

    public String getDate() {
        return null;
    }
}
