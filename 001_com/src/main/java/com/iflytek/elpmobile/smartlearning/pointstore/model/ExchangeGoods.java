package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class ExchangeGoods {
    public String getImageUri() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public int getPrice() {
        return 0;
    }

    public int getRemindNum() {
        return 0;
    }

    public Object getId() {
        return null;
    }

    public Object getAreaId() {
        return null;
    }
}
