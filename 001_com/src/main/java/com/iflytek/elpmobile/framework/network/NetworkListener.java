package com.iflytek.elpmobile.framework.network;

// Written from its callers (members to be filled from their uses).
public interface NetworkListener {
}
