/*
 * Declares no members of its own and only extends IAnonUserManager.
 */
package com.iflytek.statssdk.interfaces;

public interface IExtendedAnonUserManager extends IAnonUserManager{
	
}
