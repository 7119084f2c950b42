package com.iflytek.elpmobile.pocket.ui.model;

public class Order {
    private String courseName;
    private int price; // 分
    private String courseId;
    private String orderId;

    public String getCourseName() {
        return courseName;
    }

    public int getPrice() {
        return price;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getOrderId() {
        return orderId;
    }
}
