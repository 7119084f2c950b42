package com.iflytek.elpmobile.pocket.ui.order;

/**
 * One step of a parcel's route: when it happened and what the carrier wrote.
 */
public class LogisticsInfo {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
