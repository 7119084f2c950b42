package com.iflytek.elpmobile.study.common;

/**
 * PK处理方式定义
 */
public enum PKDealType {
	
	/**
	 * How a PK invitation is answered: accepted, refused or cancelled.
	 */
	Agree,		// 接受PK
	Refuse, 		// 拒绝PK
	Cancel		// 取消PK
}
