/*
 * Gender a student record can hold; null there means unset.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

public enum UserInfo$Gender {
	/** 女性 */
	FEMALE,
	/** 男性 */
	MALE,
}
