package com.iflytek.elpmobile.pocket.ui.model;

public class PaySuccessVoucher {
    private String reductionPrice;
    private long endTime;
    private String name;
    private String id;

    public String getReductionPrice() {
        return reductionPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
