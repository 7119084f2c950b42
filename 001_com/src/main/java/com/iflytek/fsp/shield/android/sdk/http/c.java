package com.iflytek.fsp.shield.android.sdk.http;

/**
 * {@link ProgressInfo} under the shortened name the framework's gateway code uses.
 */
public class c extends ProgressInfo {

    public c(long currentLength, long totalLength) {
        super(currentLength, totalLength);
    }
}
