package com.iflytek.icola.lib_base.net.exception;

/**
 * 服务器返回的业务错误（响应码不为成功）
 */
public class ServerException extends RuntimeException {

    private final int code;
    private final String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
