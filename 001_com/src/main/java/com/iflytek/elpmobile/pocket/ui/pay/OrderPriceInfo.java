/*
 * Serializable holder for an order's price breakdown and its per-course discount entries, with a
 * getter and a setter for each field.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import java.io.Serializable;
import java.util.List;

public class OrderPriceInfo implements Serializable{

    /**
     * Discount and limited prices are ints while the other three prices are floats, so only those
     * three can carry fractional amounts.
     */
    private int discountPrice;
    private int limitedPrice;
    private float originPrice;
    private float price;
    private float voucherPrice;

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getLimitedPrice() {
        return limitedPrice;
    }

    public void setLimitedPrice(int limitedPrice) {
        this.limitedPrice = limitedPrice;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(float voucherPrice) {
        this.voucherPrice = voucherPrice;
    }


    public List<CourseDiscountInfo> getCourseDiscountInfo() {
        return courseDiscountInfo;
    }

    public void setCourseDiscountInfo(List<CourseDiscountInfo> courseDiscountInfo) {
        this.courseDiscountInfo = courseDiscountInfo;
    }

    /**
     * Serializing an instance whose list is not null needs every CourseDiscountInfo element to be
     * Serializable, or ObjectOutputStream throws NotSerializableException.
     */
    private List<CourseDiscountInfo> courseDiscountInfo;

}
