package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class PointsDetailRecord {
    public Object getDescription() {
        return null;
    }

    public Object getPointsChange() {
        return null;
    }

    public Object getDate() {
        return null;
    }
}
