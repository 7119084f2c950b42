package com.iflytek.elpmobile.framework.plugin.service;

/**
 * The homework plug (plug 2) as the drama report reaches it: launch = back to the homework module's
 * main page, as ActivityPlug.
 */
public interface PluginService extends com.iflytek.elpmobile.framework.plugin.api.ActivityPlug {
}
