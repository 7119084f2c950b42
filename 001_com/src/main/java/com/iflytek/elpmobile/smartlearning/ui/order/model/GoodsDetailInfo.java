package com.iflytek.elpmobile.smartlearning.ui.order.model;

import java.io.Serializable;

/** One article of an order (Gson fields): its name, price, the course's start time, and whether books follow. */
public class GoodsDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private double realPrice;
    /** For a live course, when it starts (ms). */
    private long productTime;
    private boolean hasFollowTimber;

    public String getName() {
        return name;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public long getProductTime() {
        return productTime;
    }

    public boolean isHasFollowTimber() {
        return hasFollowTimber;
    }
}
