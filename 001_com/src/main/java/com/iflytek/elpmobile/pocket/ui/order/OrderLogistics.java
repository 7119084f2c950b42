package com.iflytek.elpmobile.pocket.ui.order;

import java.util.List;

/**
 * A parcel's tracking result; its steps come in logisticsInfo.
 */
public class OrderLogistics {
    private List<LogisticsInfo> logisticsInfo;

    public List<LogisticsInfo> getLogisticsInfo() {
        return logisticsInfo;
    }
}
