/*
 * Extends Plug with a single constant, CONFIG_TYPE, fixed at 6.
 */
package com.iflytek.elpmobile.framework.pluginapi.config;

import com.iflytek.elpmobile.framework.plugactivator.Plug;

public interface PluginConstants extends Plug
{
	int CONFIG_TYPE = 6;
}
