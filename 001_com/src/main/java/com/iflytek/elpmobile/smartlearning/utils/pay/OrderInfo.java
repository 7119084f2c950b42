package com.iflytek.elpmobile.smartlearning.utils.pay;

import android.content.Context;
import android.os.Handler;
import com.iflytek.elpmobile.smartlearning.pay.PayHistoryActivity;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayContainer.PayType;

public class OrderInfo {
    public OrderInfo(Handler arg0, Context arg1) {
    }

    public OrderInfo(Handler arg0, PayHistoryActivity arg1) {
    }

    public void setAmount(String arg0) {
    }

    public void startPay(ProductInfo arg0, PayType arg1) {
    }

    public void startPayWithCoupon(ProductInfo arg0, PayType arg1, String arg2, boolean arg3) {
    }

    public String getOrderId() {
        return null;
    }

    public String getAmount() {
        return null;
    }

    public Object getPayType() {
        return null;
    }
    public void setOrderId(Object arg0) {
    }

    public void setProductName(Object arg0) {
    }

    public void setPayType(String arg0) {
    }
}
