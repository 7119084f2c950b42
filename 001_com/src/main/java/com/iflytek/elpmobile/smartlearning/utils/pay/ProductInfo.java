package com.iflytek.elpmobile.smartlearning.utils.pay;

public class ProductInfo {
    public String getPrice() {
        return null;
    }

    public String getName() {
        return null;
    }

    public Object getDuration() {
        return null;
    }

    public String getOriginalPrice() {
        return null;
    }
}
