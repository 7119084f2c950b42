package com.iflytek.elpmobile.pocket.ui.model;

public class Order {
    private String courseName;
    private float price;
    private String courseId;
    private String orderId;

    public String getCourseName() {
        return courseName;
    }

    public float getPrice() {
        return price;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getOrderId() {
        return orderId;
    }
}
