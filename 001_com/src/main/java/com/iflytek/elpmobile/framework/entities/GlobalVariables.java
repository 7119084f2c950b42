/*
 * Gives static access to the current parent info. Both getters return the same value, fetched from
 * the UserManager singleton on every call.
 */
package com.iflytek.elpmobile.framework.entities;

import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class GlobalVariables {

	public static ParentInfo getUserInfo() {
		return UserManager.getInstance().getParentInfo();
	}

	public static ParentInfo getUserByPush() {
		return UserManager.getInstance().getParentInfo();
	}
}
