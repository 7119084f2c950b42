package com.iflytek.elpmobile.framework.download.error;

import java.io.IOException;

/** The file to download exists already, complete. */
public class FileAlreadyExistException extends IOException {

    public FileAlreadyExistException(String message) {
        super(message);
    }
}
