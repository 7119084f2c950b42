/*
 * Back-button handling modes for a web page; JS also carries the name of the JavaScript callback
 * that handles the back action.
 */
package com.iflytek.elpmobile.framework.bridge;

public enum  BackType {
    /**
     * 一般回退按钮
     */
    NOR,
    /**
     * WebView 内回退
     */
    WEBVIEW,
    /**
     * 回退交由js回调处理
     */
    JS;
    /**
     * Enum constants are single shared instances, so a name set on a constant is seen by every
     * user of that constant.
     */
    private String callBackName;

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }

    public String getCallBackName() {
        return callBackName;
    }
}
