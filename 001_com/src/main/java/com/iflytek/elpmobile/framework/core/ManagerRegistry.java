/*
 * Process-wide registry that creates framework managers lazily, caches them by kind, and holds the
 * app's Context and Application. getInstance builds one shared instance through double-checked
 * locking on a volatile field. getDefaultManager and getNetworkManager map to kinds 0 and 1: the
 * first call builds the manager and later calls return the cached one. clearSession tears down
 * user, request and message state in a fixed order, and logout is clearSession with the user info
 * cleared.
 */
package com.iflytek.elpmobile.framework.core;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.elpmobile.framework.apigateway.ApiGateway;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.manager.NetworkManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

public final class ManagerRegistry {
	private SparseArray<FrameworkManager> managers = null;
	private Context context;
	private Application application;
	private static volatile ManagerRegistry instance;

	public ManagerRegistry() {
		managers = new SparseArray<>();
	}

	public static ManagerRegistry getInstance() {
		if (instance == null) {
			synchronized (ManagerRegistry.class) {
				if (instance == null) {
					instance = new ManagerRegistry();
				}
			}
		}
		return instance;
	}

	// kind: 0-默认管理器, 1-网络管理器
	private FrameworkManager getManager(byte kind) {
		// For any kind other than 0 or 1, no manager is built, and null is cached and returned.
		FrameworkManager mgr = managers.get(kind);
		if (mgr == null) {
			switch (kind) {
				case 0:
					mgr = new MessageDispatcher();
					break;
				case 1:
					// Built with whatever context is set at first use, so setContext must come
					// before the first getNetworkManager call.
					mgr = new NetworkManager(context);
					break;
			}
			managers.put(kind, mgr);
		}
		return mgr;
	}

	public NetworkManager getNetworkManager() {
		return (NetworkManager) getManager((byte) 1);
	}

	public MessageDispatcher getDefaultManager() {
		return (MessageDispatcher) getManager((byte) 0);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	public void logout() {
		clearSession(true);
	}

	public void clearSession(boolean clearUserInfo) {
		if (clearUserInfo) {
			UserManager.getInstance().clearUserInfo();
		}
		// Cancels gateway, client and manager requests, in that order, before listeners are
		// notified and the dispatcher is cleared.
		ApiGateway.getInstance().cancelAll();
		NetworkClient.getInstance().cancelAll(false, CancelReason.CANCEL_REASON_USER);
		// If no NetworkManager exists yet, this call creates one before cancelling.
		getNetworkManager().cancelAll(false, CancelReason.CANCEL_REASON_USER);
		PlugManager.getInstance().notifyListeners();
		getDefaultManager().clear();
		System.gc();
	}
}
