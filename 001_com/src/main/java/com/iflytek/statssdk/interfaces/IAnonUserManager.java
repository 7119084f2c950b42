/*
 * Contract for anonymous-user state: setting the uid and user info, checking readiness, reading
 * properties and extras, and clearing.
 */
package com.iflytek.statssdk.interfaces;

import android.content.Context;

import com.iflytek.statssdk.entity.AnonUserInfo;

import java.util.Map;

public interface IAnonUserManager {
	void setUid(String uid);

	boolean isInitialized();

	boolean isReady();

	void setUserInfo(AnonUserInfo userInfo);

	Map<String, String> queryExtras(Context context, String uid);
	
	String getUserProperty(String property);
	
	void clear();
}
