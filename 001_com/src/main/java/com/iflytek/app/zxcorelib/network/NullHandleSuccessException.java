/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.iflytek.app.zxcorelib.network;

public class NullHandleSuccessException extends RuntimeException {

    /**
     * serial version id
     */
    private static final long serialVersionUID = 1L;

    public NullHandleSuccessException(String msg) {
        super(msg);
    }

}
