package com.iflytek.elpmobile.pocket.ui.model;

public class LessonReport {
    private String reportUrl;
    private boolean viewed;
    private String id;
    private int sort;
    private String title;
    private long beginTime;
    private long endTime;

    public String getReportUrl() {
        return reportUrl;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isViewed() {
        return viewed;
    }

    /** The report exists once the server has written its address. */
    public boolean hasReportGened() {
        return reportUrl != null && reportUrl.length() > 0;
    }
}
