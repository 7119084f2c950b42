package com.iflytek.elpmobile.framework.network;

/** Holder of the request listener that is also told of token renewals (see NetworkCallbacks). */
public interface NetworkCallback {

    /** A request listener that is also told the outcome of a token refresh (see NetworkCallbacks). */
    public interface TokenCallback extends NetworkCallbacks.NetworkListener {
    }
}
