package com.iflytek.elpmobile.framework.plugactivator;

/**
 * The plug registry under the name the home page uses: getInstance() is the same PlugManager
 * (launchProduct starts a product from its JSON link).
 */
public class PluginLauncher extends PlugManager {
}
