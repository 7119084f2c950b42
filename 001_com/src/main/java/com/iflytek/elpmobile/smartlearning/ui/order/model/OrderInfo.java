package com.iflytek.elpmobile.smartlearning.ui.order.model;

public class OrderInfo {
    public String getProductName() {
        return null;
    }

    public Object getRealAmount() {
        return null;
    }

    public String getProductCode() {
        return null;
    }

    public Object getDetails() {
        return null;
    }

    public String getCreateTime() {
        return null;
    }

    public boolean isHasLogistics() {
        return false;
    }

    public String getInternalLink() {
        return null;
    }

    public Object getActivityReduction() {
        return null;
    }

    public Object getVoucherReduction() {
        return null;
    }

    public String getOrderId() {
        return null;
    }

    public Object getPayType() {
        return null;
    }

    public boolean getThirdCreateTime() {
        return false;
    }

    public String getShippingName() {
        return null;
    }

    public String getShippingNo() {
        return null;
    }

    public Object getReceiverAddressInfo() {
        return null;
    }

    public String getShippingCode() {
        return null;
    }
}
