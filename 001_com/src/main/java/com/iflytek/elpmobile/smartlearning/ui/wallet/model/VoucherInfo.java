package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

public class VoucherInfo {
    private String extra;
    private String name;
    private long endTime;
    private String reductionPrice;
    private int type;
    private String internalLink;
    private String externalLink;

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getReductionPrice() {
        return reductionPrice;
    }

    public int getType() {
        return type;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getExternalLink() {
        return externalLink;
    }
}
