package com.iflytek.elpmobile.framework.network;

public enum CancelReason {
    /**
     * 用户操作原因
     */
    CANCEL_REASON_USER(0x00010001, "操作已取消"),
    /**
     * 请求超时原因
     */
    CANCEL_REASON_TIMEOUT(0x00010002, "服务器繁忙，请稍后再试。");

    /**
     * Each reason pairs a numeric code with a user-facing message. Both codes share the same
     * 0x0001 high half.
     */
    CancelReason(int reasonCode, String reasonDes) {
        this.reasonCode = reasonCode;
        this.reasonDes = reasonDes;
    }

    private int reasonCode;
    private String reasonDes;

    public String getReasonDes() {
        return reasonDes;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
