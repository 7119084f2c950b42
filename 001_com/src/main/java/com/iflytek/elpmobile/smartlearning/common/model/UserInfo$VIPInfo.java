/*
 * Serializable VIP membership: level, begin and end times, and a hidden flag.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import java.io.Serializable;

public class UserInfo$VIPInfo implements Serializable {

	public int vipLevel;

	public long vipBeginTime;

	public long vipEndTime;

	public boolean hidden;

	private static final long serialVersionUID = 4042988398962089265L;
}
