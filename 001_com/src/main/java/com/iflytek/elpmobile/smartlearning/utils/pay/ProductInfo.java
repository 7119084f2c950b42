package com.iflytek.elpmobile.smartlearning.utils.pay;

public class ProductInfo {
    public Object getPrice() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getDuration() {
        return null;
    }

    public Object getOriginalPrice() {
        return null;
    }
}
