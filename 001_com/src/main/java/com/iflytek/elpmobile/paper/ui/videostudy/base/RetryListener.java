/*
 * Single-method contract for restarting a load; BaseVideoFragment calls reload.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.base;

public interface RetryListener {
    public void reload();
}
