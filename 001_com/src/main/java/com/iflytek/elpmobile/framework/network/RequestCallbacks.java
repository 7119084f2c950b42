package com.iflytek.elpmobile.framework.network;

/**
 * Names of the request listeners used by the exam-report screens. Each is a
 * NetworkCallbacks.SuccessListener, so any request method that takes a SuccessListener accepts it.
 */
public interface RequestCallbacks {

    interface ResponseCallback extends NetworkCallbacks.SuccessListener<Object> {
    }

    interface RequestCallback extends NetworkCallbacks.SuccessListener<Object> {
    }

    interface ResultCallback extends NetworkCallbacks.SuccessListener<Object> {
    }

    interface RequestCallback2 extends NetworkCallbacks.NetworkListener {
    }
}
