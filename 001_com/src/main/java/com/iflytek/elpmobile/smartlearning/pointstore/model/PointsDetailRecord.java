package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class PointsDetailRecord {
    private String description;
    private String pointsChange;
    private String date;

    public PointsDetailRecord(String description, String pointsChange, String date) {
        this.description = description;
        this.pointsChange = pointsChange;
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public String getPointsChange() {
        return pointsChange;
    }

    public String getDate() {
        return date;
    }
}
