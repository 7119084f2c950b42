package com.iflytek.elpmobile.smartlearning.pay;

public class ProductHolder {
    public Object durationView;

    public Object nameView;

    public Object priceView;

    public Object originalPriceView;

    public Object checkView;

    public Object position;

    public boolean selected;
}
