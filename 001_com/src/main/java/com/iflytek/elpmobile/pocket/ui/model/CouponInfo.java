package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class CouponInfo {
    private String used;
    private boolean isAvailable;
    private String effectInfo;
    private String selected;
    private String courseType;
    private String subCourseName;
    private List<Object> prices;
    private String voucherCopy;
    private int id;

    public String getUsed() {
        return used;
    }

    public boolean isIsAvailable() {
        return isAvailable;
    }

    public String getEffectInfo() {
        return effectInfo;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public List<Object> getPrices() {
        return prices;
    }

    public String getVoucherCopy() {
        return voucherCopy;
    }

    public int getId() {
        return id;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
