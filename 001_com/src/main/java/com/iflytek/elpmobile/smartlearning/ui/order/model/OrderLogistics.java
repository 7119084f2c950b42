package com.iflytek.elpmobile.smartlearning.ui.order.model;

import java.util.List;

public class OrderLogistics {
    public List<LogisticsInfo> getLogisticsInfo() {
        return null;
    }
}
