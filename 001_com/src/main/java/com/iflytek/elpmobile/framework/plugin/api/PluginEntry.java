package com.iflytek.elpmobile.framework.plugin.api;

/**
 * The homework plug (plug 2) as the speech homework report reaches it: launch = back to the homework
 * module's main page (the plug's start), as ActivityPlug.
 */
public interface PluginEntry extends ActivityPlug {
}
