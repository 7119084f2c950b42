package com.iflytek.elpmobile.assignment.webshadow.bridge;

/**
 * Receives the messages a page in a WebBaseActivity sends to the app (through prompt()).
 */
public interface MessageDispatcher {

    void dispatch(Object param);
}
