package com.iflytek.elpmobile.smartlearning.ui.order.model;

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
