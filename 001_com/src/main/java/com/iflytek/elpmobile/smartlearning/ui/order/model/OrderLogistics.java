package com.iflytek.elpmobile.smartlearning.ui.order.model;

public class OrderLogistics {
    public List<LogisticsInfo> getLogisticsInfo() {
        return null;
    }
}
