package com.iflytek.elpmobile.smartlearning.ui.order.model;

public class GoodsDetailInfo {
    public String getName() {
        return null;
    }

    public Object getRealPrice() {
        return null;
    }

    public boolean getProductTime() {
        return false;
    }

    public boolean isHasFollowTimber() {
        return false;
    }
}
