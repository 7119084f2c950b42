package com.iflytek.elpmobile.smartlearning.ui.order.model;

import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;

import java.io.Serializable;
import java.util.List;

/** One order of the mall, as the server sends it (Gson fields): product, goods, amounts, payment, delivery. */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String productName;
    private String productCode;
    private String internalLink;
    private List<GoodsDetailInfo> details;
    private double realAmount;
    private double activityReduction;
    private double voucherReduction;
    private String payType;
    /** When the order was made, and when the payment provider took it (ms; 0 when unpaid). */
    private long createTime;
    private long thirdCreateTime;
    private boolean hasLogistics;
    private String shippingName;
    private String shippingNo;
    private String shippingCode;
    private DeliveryInfo receiverAddressInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public List<GoodsDetailInfo> getDetails() {
        return details;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public double getActivityReduction() {
        return activityReduction;
    }

    public double getVoucherReduction() {
        return voucherReduction;
    }

    public String getPayType() {
        return payType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getThirdCreateTime() {
        return thirdCreateTime;
    }

    public boolean isHasLogistics() {
        return hasLogistics;
    }

    public String getShippingName() {
        return shippingName;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public String getShippingCode() {
        return shippingCode;
    }

    public DeliveryInfo getReceiverAddressInfo() {
        return receiverAddressInfo;
    }
}
