package com.iflytek.elpmobile.framework.network;

/** A request of the community API (its type in OnApiListener; no member is read). */
public class TaskRequest {
}
