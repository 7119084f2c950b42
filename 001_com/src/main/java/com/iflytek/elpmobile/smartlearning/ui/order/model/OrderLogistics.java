package com.iflytek.elpmobile.smartlearning.ui.order.model;

import java.util.List;

public class OrderLogistics {
    private List<LogisticsInfo> logisticsInfo;

    public List<LogisticsInfo> getLogisticsInfo() {
        return logisticsInfo;
    }
}
