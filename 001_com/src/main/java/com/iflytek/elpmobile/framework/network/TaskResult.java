package com.iflytek.elpmobile.framework.network;

// Written from its callers.
/** The typed result of a request. */
public class TaskResult<T> {
}
