package com.iflytek.elpmobile.smartlearning.utils.pay;

/** One way to pay as the payment screen lists it: its label, icon and pay type (set by PayContainer). */
public class PayItem {

    private final PayContainer container;

    public CharSequence label;

    public int iconId;

    public PayContainer.PayType payType;

    public PayItem(PayContainer container) {
        this.container = container;
    }

    public PayContainer.PayType getPayType() {
        return payType;
    }

    public CharSequence getLabel() {
        return label;
    }

    public int getIconId() {
        return iconId;
    }
}
