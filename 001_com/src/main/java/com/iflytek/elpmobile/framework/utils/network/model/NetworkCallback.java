package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * The steps of a network task: isRetryable prepares it (true when it can run), onFinished runs it,
 * onStatusChanged reports its final status.
 */
public interface NetworkCallback {
    boolean isRetryable();

    void onFinished();

    void onStatusChanged(NetworkStatus status, NetworkStatusReason reason);
}
