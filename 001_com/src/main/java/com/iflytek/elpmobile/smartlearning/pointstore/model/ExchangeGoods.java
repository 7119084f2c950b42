package com.iflytek.elpmobile.smartlearning.pointstore.model;

public class ExchangeGoods {
    private String imageUri;
    private String name;
    private int price;
    private int remindNum;
    private String id;
    private Object areaId;

    public String getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getRemindNum() {
        return remindNum;
    }

    public String getId() {
        return id;
    }

    public Object getAreaId() {
        return areaId;
    }
}
