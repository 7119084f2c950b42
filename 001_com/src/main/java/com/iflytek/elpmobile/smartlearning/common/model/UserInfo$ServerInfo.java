/*
 * Pairs a server timestamp with the local time taken alongside it, so the server clock can be
 * estimated later from the local one.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import java.io.Serializable;

public class UserInfo$ServerInfo implements Serializable {

	private static final long serialVersionUID = -8452912186372711116L;

	public long serverTime = -1;

	public long localTime = -1;

	public long getDifferenceOfServerTimeToLocalTime() {
		return serverTime - localTime;
	}

	public long getCurrentServerTime() {
		// -1 means no server time was stored, so the local clock is returned unchanged.
		if (serverTime == -1) {
			return System.currentTimeMillis();
		} else {
			// Adds the saved offset to now: serverTime 5000 and localTime 2000 give the local
			// clock plus 3000 ms.
			return System.currentTimeMillis() + serverTime - localTime;
		}
	}
}
