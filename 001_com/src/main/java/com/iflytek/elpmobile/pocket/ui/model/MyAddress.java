package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 地址信息
 */
public class MyAddress extends DeliveryInfo {
}
