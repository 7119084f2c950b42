package com.iflytek.elpmobile.smartlearning.ui.order.model;

public class OrderInfo {
    public Object getProductName() {
        return null;
    }

    public Object getRealAmount() {
        return null;
    }

    public Object getProductCode() {
        return null;
    }

    public Object getDetails() {
        return null;
    }

    public Object getCreateTime() {
        return null;
    }

    public boolean isHasLogistics() {
        return false;
    }

    public Object getInternalLink() {
        return null;
    }

    public Object getActivityReduction() {
        return null;
    }

    public Object getVoucherReduction() {
        return null;
    }

    public Object getOrderId() {
        return null;
    }

    public Object getPayType() {
        return null;
    }

    public boolean getThirdCreateTime() {
        return false;
    }

    public Object getShippingName() {
        return null;
    }

    public Object getShippingNo() {
        return null;
    }

    public Object getReceiverAddressInfo() {
        return null;
    }

    public Object getShippingCode() {
        return null;
    }
}
