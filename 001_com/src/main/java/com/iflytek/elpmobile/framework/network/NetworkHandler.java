package com.iflytek.elpmobile.framework.network;

// Made for a caller that no longer uses it: nothing in the tree refers to this class (the lead may drop it).
public class NetworkHandler {

    public interface TokenListener {
    }

    public interface NetworkListener {
    }
}
