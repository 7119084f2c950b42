/*
 * Lazily created singleton that reaches this module's managers through a ManagerProvider keyed by
 * byte id. Each lookup passes StudyModule's stored application context, so StudyModule must have
 * been initialised first. Id 1 is cast to the network manager. Id 0 is cast to the message
 * dispatcher whose current activity serves as context.
 */
package com.iflytek.elpmobile.study;

import android.content.Context;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.study.manager.ManagerProvider;
import com.iflytek.elpmobile.study.manager.NetworkManager;

public final class StudyEngine {

	public static final String ENGINE_NAME = "AppEngine";
	private static StudyEngine instance = null;
	
	private ManagerProvider pluginManager = new ManagerProvider();
	
	private StudyEngine() {
	}

	public synchronized static StudyEngine getInstance() {

		if (instance == null) {
			instance = new StudyEngine();
		}

		return instance;
	}
	
	public FrameworkManager getPlugin(byte plugin){
		return pluginManager.getManager(StudyModule.getAppContext(), plugin);
		
	}
	
	public NetworkManager getNetworkManager() {
		return (NetworkManager) getPlugin((byte) 1);
	}
	
	public Context getContext() {
		// Prefers the dispatcher's current activity and falls back to the application context when
		// no activity is tracked.
		Context context = ((MessageDispatcher) getPlugin((byte) 0)).getCurrentActivity();
		
		if(context == null){
			context = StudyModule.getAppContext();
		}
		return context;
	}
}
