package com.iflytek.elpmobile.smartlearning.engine.network;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

/**
 * Result callback of the requests of the older screens (StudyEngine): onSuccess gets the
 * response body, onFailed the error code and message.
 */
public interface NetworkCallback extends NetworkCallbacks.SuccessListener {
}
