/*
 * Checked IOException carrying a code, a user message and the raw response text, so the response
 * converter can throw it; ExceptionEngine reads the public fields directly.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.exception;

import java.io.IOException;

/**
 * 自定义异常
 */

public class LocationErrorException extends IOException {
    public int code;
    public String msg;
    public String serverResultInfo;

    public LocationErrorException(int code, String msg, String serverResultInfo) {
        this.code = code;
        this.msg = msg;
        this.serverResultInfo = serverResultInfo;
    }

    public LocationErrorException(Throwable e, int code, String msg, String serverResultInfo) {
        super(e);
        this.code = code;
        this.msg = msg;
        this.serverResultInfo = serverResultInfo;
    }
}
