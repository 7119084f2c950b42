package com.iflytek.elpmobile.framework.network;

/**
 * Names of the request listeners used by the learning-centre screens. Each is a
 * NetworkCallbacks.SuccessListener, so any request method that takes a SuccessListener accepts it.
 */
public interface HttpCallbacks {

    interface ResponseListener extends NetworkCallbacks.SuccessListener<Object> {
    }

    interface ResponseCallback extends NetworkCallbacks.SuccessListener<Object> {
    }
}
