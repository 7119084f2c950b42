package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class ExchangeGoods {
    public String getImageUri() {
        return null;
    }

    public String getName() {
        return null;
    }

    public int getPrice() {
        return 0;
    }

    public int getRemindNum() {
        return 0;
    }

    public String getId() {
        return null;
    }

    public Object getAreaId() {
        return null;
    }
}
