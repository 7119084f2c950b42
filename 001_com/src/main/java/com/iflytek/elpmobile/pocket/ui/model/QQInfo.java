/*
 * Holds QQ contact details used by the payment and pay-success data. Each value is a string that
 * stays null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class QQInfo implements Serializable {

    private String code;// 家长qq号码
    private String idKey;// 家长qq,唯一标识
    private String adKey;// 老师qq,唯一标识
    /**
     * Only a URL string is stored here; nothing in this class fetches or checks it.
     */
    private String qrCodeUrl;// 加入QQ群

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getAdKey() {
        return this.adKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getIdKey() {
        return this.idKey;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQrCodeUrl() {
        return this.qrCodeUrl;
    }

}
