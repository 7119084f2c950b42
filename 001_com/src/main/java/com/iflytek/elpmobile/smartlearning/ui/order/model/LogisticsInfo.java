package com.iflytek.elpmobile.smartlearning.ui.order.model;

public class LogisticsInfo {
    public Object getTime() {
        return null;
    }

    public Object getContext() {
        return null;
    }
}
