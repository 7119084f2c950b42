package com.iflytek.elpmobile.smartlearning.ui.order.model;

public class LogisticsInfo {
    public String getTime() {
        return null;
    }

    public String getContext() {
        return null;
    }
}
