/*
 * Gives every manager a one-byte kind code returned by getType.
 */
package com.iflytek.elpmobile.framework.manager;

public interface ManagerType {
	public static final byte TYPE_ACTIVITY = 0;
	public static final byte TYPE_NETWORK = 1;
	public static final byte TYPE_OTHER = 2;
	
	public byte getType();
}
