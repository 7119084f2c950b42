/*
 * Holds three integer counts, a maximum day count, a running-day count and a total count, each
 * starting at 0, with plain getters and setters and no logic of its own.
 */
package com.iflytek.elpmobile.paper.guess.bean;

public class LearingDetailInfo {

    private int maxDayCount = 0;
    private int runningDays = 0;
    private int totalCount = 0;

    public int getMaxDayCount() {
        return maxDayCount;
    }

    public void setMaxDayCount(int maxDayCount) {
        this.maxDayCount = maxDayCount;
    }

    public int getRunningDays() {
        return runningDays;
    }

    public void setRunningDays(int runningDays) {
        this.runningDays = runningDays;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
