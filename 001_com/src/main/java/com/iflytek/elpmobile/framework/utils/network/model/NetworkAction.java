package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * The handle of a started network task: onTrigger cancels it.
 */
public interface NetworkAction {
    void onTrigger();
}
