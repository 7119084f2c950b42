/*
 * Holds the product codes that OrderListAdapter compares with OrderInfo.getProductCode to choose a
 * row's product icon.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.model;

import java.io.Serializable;

/**
 * 商品Code模型类
 */
public class ProductCode implements Serializable {

    /**
     * 直播课
     */
    public static final String VIDEO = "VIDEO";

    public static final String VIP = "VIP";

    /**
     * 智提分
     */
    public static final String ZHITIFEN = "ZHITIFEN";
}
