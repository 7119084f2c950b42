package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

public class VoucherInfo {
    public Object getExtra() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getEndTime() {
        return null;
    }

    public Object getReductionPrice() {
        return null;
    }

    public Object getType() {
        return null;
    }

    public Object getInternalLink() {
        return null;
    }

    public Object getExternalLink() {
        return null;
    }
}
