/*
 * Request base for delivery: isCanceled is checked first, then either the response bytes or a
 * NetworkException is passed on.
 */
package com.iflytek.statssdk.net.proxy;

public abstract class BaseRequest2 {

    private boolean canceled = false;
    
    public final boolean isCanceled() {
        return canceled;
    }

    protected abstract void deliverError(NetworkException error);

    protected abstract void deliverResponse(byte[] data);
}
