/*
 * An IOException subtype that carries only a message string.
 */
package com.iflytek.app.zxcorelib.network;

import java.io.IOException;

public class Base64DataException extends IOException {
    public Base64DataException(String message) {
        super(message);
    }
}
