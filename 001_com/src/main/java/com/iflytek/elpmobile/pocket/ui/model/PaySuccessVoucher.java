package com.iflytek.elpmobile.pocket.ui.model;

public class PaySuccessVoucher {
    private String reductionPrice;
    private long endTime;
    private String name;
    private int id;

    public String getReductionPrice() {
        return reductionPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
