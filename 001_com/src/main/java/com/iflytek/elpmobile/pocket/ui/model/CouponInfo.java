package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class CouponInfo implements Serializable {
    private boolean used;
    private boolean isAvailable;
    private EffectInfo effectInfo;
    private boolean selected;
    private int courseType;
    private String subCourseName;
    private List<Price> prices;
    private String voucherCopy;
    private String id;

    public boolean getUsed() {
        return used;
    }

    public boolean isIsAvailable() {
        return isAvailable;
    }

    public EffectInfo getEffectInfo() {
        return effectInfo;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public String getVoucherCopy() {
        return voucherCopy;
    }

    public String getId() {
        return id;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * 优惠券的有效期和减免金额（元）；endTime 形如 "yyyy-MM-dd HH:mm:ss"
     */
    public static class EffectInfo implements Serializable {
        private String endTime;
        private String reductionPrice;
        private boolean expried;

        public String getEndTime() {
            return endTime;
        }

        public String getReductionPrice() {
            return reductionPrice;
        }

        public boolean isExpried() {
            return expried;
        }
    }

    /**
     * 课程价格（分）
     */
    public static class Price implements Serializable {
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
