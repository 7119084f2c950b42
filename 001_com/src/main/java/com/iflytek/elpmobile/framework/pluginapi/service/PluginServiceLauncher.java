/*
 * Plug contract for service plugins: start with a context, an intent or two arguments, stop with
 * or without an intent, and bind with an intent. It also takes on the methods of two inherited
 * interfaces.
 */
package com.iflytek.elpmobile.framework.pluginapi.service;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.framework.plugactivator.Plug;

public interface PluginServiceLauncher extends Plug, com.iflytek.elpmobile.framework.plugins.friend.PlugInService,
        com.iflytek.elpmobile.framework.plugin.study.StudyReportPlugin
{
	int SERVICE_TYPE = 3;
	
	void startService(Context ctx);
	
	void startServiceWithIntent(Context ctx, Intent param);
	
	void startServiceWithArgs(Context ctx, String arg1, String arg2);
	
	void stopService(Context ctx);

	void stopServiceWithIntent(Context ctx, Intent param);
	
	void bindService(Context ctx, Intent param);
}
