/*
 * Combines failure and token listeners with an onResult callback taking an untyped result.
 */
package com.iflytek.elpmobile.assignment.net;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

public interface ResultCallback extends NetworkCallbacks.FailureListener, NetworkCallbacks.TokenListener {
    void onResult(Object result);
}
