package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

public class VoucherInfo {
    public String getExtra() {
        return null;
    }

    public String getName() {
        return null;
    }

    public long getEndTime() {
        return 0;
    }

    public String getReductionPrice() {
        return null;
    }

    public int getType() {
        return 0;
    }

    public String getInternalLink() {
        return null;
    }

    public String getExternalLink() {
        return null;
    }
}
