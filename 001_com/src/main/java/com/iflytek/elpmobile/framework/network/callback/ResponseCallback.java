package com.iflytek.elpmobile.framework.network.callback;

// Written from its callers (members to be filled from their uses).
public interface ResponseCallback {
}
