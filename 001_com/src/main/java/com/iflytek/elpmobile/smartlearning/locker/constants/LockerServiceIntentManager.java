/*
 * Holds the action string that asks LockerService to start the locker, plus an enum of
 * acknowledgement view types.
 */
package com.iflytek.elpmobile.smartlearning.locker.constants;

public final class LockerServiceIntentManager {
	
	public static enum AckViewType {
		cancel_call,
		close_flash,
	}
	
	public static final String REQ_START_LOCKER = "LockerServiceIntentManager.REQ_START_LOCKER";
}
