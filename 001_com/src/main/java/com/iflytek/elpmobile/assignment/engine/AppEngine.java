/*
 * Builds and caches framework managers on demand, keyed by a one-byte type code, using the context
 * supplied through setContext. The class itself is a process-wide singleton reached through
 * getInstance.
 */
package com.iflytek.elpmobile.assignment.engine;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;

public final class AppEngine {
	public static final String TAG = "AppEngine";
	private static AppEngine instance;

	private Context context;
	/**
	 * Cache of managers keyed by type code; an entry is filled on the first request and reused
	 * afterwards.
	 */
	private SparseArray<FrameworkManager> managers = null;

	private AppEngine() {
		managers = new SparseArray<FrameworkManager>();
	}

	public static AppEngine getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Types 0, 1 and 2 give the registry's default manager, a new NetworkManager and the shared
	 * DBManager. Any other type caches null and returns it, so the lookup repeats on each call.
	 * setContext must run first, because type 2 dereferences context and throws
	 * NullPointerException if it is null.
	 */
	public FrameworkManager getManager(byte type) {
		FrameworkManager manager = managers.get(type);
		if (manager == null){
			switch (type) {
			case 0:
				manager = ManagerRegistry.getInstance().getDefaultManager();
				break;
			case 1:
				manager = new NetworkManager(context);
				break;
			case 2:
				manager = DBManager.getInstance(context.getApplicationContext());
				break;
			default:
				break;
			}
			managers.put(type, manager);
		}
		return manager;
	}

	public NetworkManager getNetworkManager() {
		return (NetworkManager) getManager((byte) 1);
	}

	public MessageDispatcher getCoreManager() {
		return (MessageDispatcher) getManager((byte) 0);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The JVM initialises this holder only on the first getInstance call, so INSTANCE is created
	 * lazily and exactly once.
	 */
	private interface SingletonHolder {
		AppEngine INSTANCE = new AppEngine();
	}
}
