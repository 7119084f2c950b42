/*
 * User roles; student is the only value defined.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

public enum UserInfo$Role {
	/** 学生 */
	STUDENT,
}
