/*
 * Collects the data for a successful payment: banners, WeChat and QQ contact info, and vouchers.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class PaySucceedInfo {

    private List<Banner> banners;// 横幅条
    private WxInfo wechatInfo; // 微信公众号
    private QQInfo qqInfo; // qq
    /**
     * This field is public as well as wrapped by accessors, unlike the other three fields.
     */
    public List<PaySuccessVoucher> userVouchers; // 代金卷

    /**
     * Banners have a getter only, so nothing in this class sets them.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public void setQqInfo(QQInfo qqInfo) {
        this.qqInfo = qqInfo;
    }

    public QQInfo getQqInfo() {
        return this.qqInfo;
    }

    public void setWeChatInfo(WxInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

    public WxInfo getWeChatInfo() {
        return this.wechatInfo;
    }

    public List<PaySuccessVoucher> getUserVouchers() {
        return userVouchers;
    }

    public void setUserVouchers(List<PaySuccessVoucher> userVouchers) {
        this.userVouchers = userVouchers;
    }

}
