/*
 * Callbacks for one request, in the order onStart, onConnected, onSend, onContentType, onReceive,
 * ending with onResponse2 or onError; skipped steps don't fire.
 */
package com.iflytek.statssdk.net.proxy;

public interface RequestListener {
    void onStart(NetworkRequest request);
    void onError(NetworkRequest request, int errorCode, int subCode, String errorDetail);

    void onContentType(NetworkRequest request, String contentType);
    void onResponse2(NetworkRequest request, byte[] rsp);

    void onConnected(NetworkRequest request);
    void onSend(NetworkRequest request);
    void onReceive(NetworkRequest request);
}
