package com.iflytek.elpmobile.utils;

/**
 * 支付页地址
 */
public final class PayUtils {

    private PayUtils() {
    }

    /** 订单页地址：带上当前用户 token */
    public static String buildOrderUrl(String url) {
        return UrlUtils.buildUrl(url);
    }
}
