package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class OperationData {
    private List<Banner> banners;
    private List<VoucherInfo> userVouchers;
    private String link;
    private int toastType;
    private String toastTitle;
    /** toastType of a voucher given to a new user. */
    public static final int TOASTTYPE_NEWUSERVOUCHAR = 1;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<VoucherInfo> getUserVouchers() {
        return userVouchers;
    }

    public String getLink() {
        return link;
    }

    public int getToastType() {
        return toastType;
    }

    public String getToastTitle() {
        return toastTitle;
    }
}
