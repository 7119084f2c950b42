package com.iflytek.elpmobile.framework.core;

// Written from its callers (members to be filled from their uses).
public class MessageDispatcher {
}
