package com.iflytek.elpmobile.framework.plugin.dispatcher;

// Written from its callers.
public class MessageDispatcher {

    public static void dispatch() {
    }
}
