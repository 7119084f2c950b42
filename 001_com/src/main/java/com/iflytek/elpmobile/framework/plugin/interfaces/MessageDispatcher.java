package com.iflytek.elpmobile.framework.plugin.interfaces;

/**
 * The main-page message entry of plug 1 (the app's ShareService plug) under another package name:
 * the same as plugin.message.MessageDispatcher.
 */
public interface MessageDispatcher extends com.iflytek.elpmobile.framework.plugin.message.MessageDispatcher {
}
