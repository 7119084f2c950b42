package com.iflytek.elpmobile.pocket.ui.model;

public class VoucherInfo {
    private boolean show;
    private String linkUrl;
    private int toastType;
    private String toastTitle;
    private long endTime;
    private int reductionPrice;

    public boolean isShow() {
        return show;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getToastType() {
        return toastType;
    }

    public String getToastTitle() {
        return toastTitle;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getReductionPrice() {
        return reductionPrice;
    }

    public void setToastType(int toastType) {
        this.toastType = toastType;
    }

    public void setToastTitle(String toastTitle) {
        this.toastTitle = toastTitle;
    }
}
