package com.iflytek.elpmobile.smartlearning.utils.pay;

public class ProductInfo {
    private String price;
    private String name;
    private Object duration;
    private String originalPrice;

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public Object getDuration() {
        return duration;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
