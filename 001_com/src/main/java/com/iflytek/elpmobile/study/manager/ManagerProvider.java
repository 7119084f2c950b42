/*
 * Lazily creates one FrameworkManager per byte type code and caches it, so later lookups of that
 * type on this provider return the same instance.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;

import java.util.HashMap;
import java.util.Map;

public class ManagerProvider {

	private transient Map<Byte, FrameworkManager> managers = null;

	public ManagerProvider() {
		managers = new HashMap<>();
	}

	public FrameworkManager getManager(Context context, byte type) {
		FrameworkManager manager = managers.get(type);
		if (manager == null) {
			// Type 1 uses the caller's context and type 2 the application context. Any other code
			// leaves null, which is stored and returned, so the switch runs again on the next
			// call.
			switch (type) {
			case 1:
				manager = new NetworkManager(context);
				break;
			case 2:
				manager = DBManager.getInstance(context.getApplicationContext());
				break;
			case 0:
				manager = ManagerRegistry.getInstance().getDefaultManager();
				break;
			}
			managers.put(type, manager);
		}
		return manager;
	}
}
