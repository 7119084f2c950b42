package com.iflytek.elpmobile.smartlearning.pointstore.model;

/** A goods item of the points store: picture, name, price in points, stock, id and its area. */
public class ExchangeGoods implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUri;
    private String name;
    private int price;
    private int remindNum;
    private String id;
    private String areaId;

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

    public String getAreaId() {
        return areaId;
    }
}
