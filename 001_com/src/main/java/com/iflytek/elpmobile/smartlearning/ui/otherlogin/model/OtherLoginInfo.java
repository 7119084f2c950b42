/*
 * Serializable carrier of a third-party login's platform data plus the verified account's role,
 * userId, mobile and credentials, passed between activities as an Intent extra.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.model;

import java.io.Serializable;

/**
 * 第三方解析信息
 */
public class OtherLoginInfo implements Serializable { 
	
	public String type;//平台类型
	public String thirdId;//第三方ID
	public String uid,accessToken;
	public String verifyType;
	public String verifyValue;
	public String mobile,userId,zxLoginName,zxPassword;
	public String role;
}
