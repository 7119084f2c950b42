package com.iflytek.elpmobile.framework.download.error;

import java.io.IOException;

/** Not enough free space for the file to download. */
public class NoMemoryException extends IOException {

    public NoMemoryException(String message) {
        super(message);
    }
}
