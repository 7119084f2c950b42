package com.iflytek.elpmobile.smartlearning.utils.pay;

import android.content.Context;
import android.os.Handler;

/**
 * One payment of a VIP product. No payment service (Alipay, WeChat Pay, UnionPay) is available to
 * this build, so a payment started here is never made: the handler gets message 1 (the payment
 * result) with a failure code, and the order stays unpaid.
 */
public class OrderInfo {

    /** Message of a payment's result; obj is the payment service's result code. */
    public static final int MSG_PAY_RESULT = 1;
    /** Result code of a payment that was not made. */
    public static final String RESULT_NOT_PAID = "6001";

    private final Handler handler;
    private final Context context;
    private String orderId;
    private String productName;
    private String amount;
    private PayContainer.PayType payType;

    public OrderInfo(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public PayContainer.PayType getPayType() {
        return payType;
    }

    /** The pay type by name (as the history stores it); an unknown name leaves it unset. */
    public void setPayType(String payType) {
        try {
            this.payType = payType == null ? null : PayContainer.PayType.valueOf(payType);
        } catch (IllegalArgumentException e) {
            this.payType = null;
        }
    }

    public void startPay(ProductInfo product, PayContainer.PayType type) {
        this.payType = type;
        this.productName = product == null ? null : product.getName();
        reportNotPaid();
    }

    public void startPayWithCoupon(ProductInfo product, PayContainer.PayType type, String couponId,
                                   boolean needPayOtherType) {
        startPay(product, type);
    }

    private void reportNotPaid() {
        if (handler != null) {
            handler.obtainMessage(MSG_PAY_RESULT, RESULT_NOT_PAID).sendToTarget();
        }
    }
}
