package com.iflytek.elpmobile.framework.network;

/** The typed result of a community API request (its type in OnApiListener; no member is read). */
public class TaskResult<T> {
}
