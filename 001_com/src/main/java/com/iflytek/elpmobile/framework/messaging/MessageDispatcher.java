package com.iflytek.elpmobile.framework.messaging;

// Written from its callers (members to be filled from their uses).
public class MessageDispatcher {
}
