package com.iflytek.elpmobile.smartlearning.utils.pay;

public class PayItem {
    public PayItem(PayContainer arg0) {
    }

    public boolean getPayType() {
        return false;
    }

    public String getLabel() {
        return null;
    }

    public Object getIconId() {
        return null;
    }

    public Object label;

    public Object iconId;

    public Object payType;
}
