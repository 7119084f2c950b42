/*
 * Carries a failed request's numeric code, the text to show the user and the raw server reply, and
 * wraps the original Throwable as its cause; ExceptionEngine builds these and fills the two text
 * fields after construction.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.exception;

public class ApiException extends Exception {

    /**
     * 错误码
     * -1000：未知错误
     * -1001: 解析错误
     * -1002：网络错误
     * -1003: 协议出错
     */
    private int code;

    /**
     * Null until setDisplayMessage is called; ExceptionEngine sets it on every exception it
     * returns.
     */
    private String displayMessage;

    /**
     * 服务器返回的数据
     */
    private String serverResultString;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String msg) {
        this.displayMessage = msg;
    }

    public int getCode() {
        return code;
    }

    public String getServerResultString() {
        return serverResultString;
    }

    public void setServerResultString(String serverResultString) {
        this.serverResultString = serverResultString;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "code=" + code +
                ", displayMessage='" + displayMessage + '\'' +
                ", serverResultString='" + serverResultString + '\'' +
                '}';
    }
}
