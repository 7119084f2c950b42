/*
 * Holds one third-party account entry: its type, its bind state and its profile fields. It also
 * turns JSON into a list of entries or a single entry using Gson. Both parsers return null for
 * null input or for any parse exception, after printing the stack trace, so callers must check for
 * null rather than catch.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 获取用户的第三方账户信息
 */
public class OtherAccount implements Serializable
{
	
	public boolean isBind = false;
	
	public String type;//账户类型
	public String thirdId;//第三方ID
	public String nickName,avatarUrl,mobile,gender,email;
	
	/**
	 * Only type and bind state are set here; the profile fields stay null until they are filled.
	 */
	public OtherAccount(String type,boolean isBind) {
		this.type = type;
		this.isBind = isBind;
	}
	
	/**
	 * 解析数据到实体
	 */
	public static List<OtherAccount> getOtherAccountListFormJson(String jsonStr) { 
		if (jsonStr == null)
			return null;
		// Fields marked final, transient or static are skipped when mapping; serializeNulls
		// affects only output, not this parse.
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,Modifier.STATIC).serializeNulls().create();
		try {
			// The anonymous TypeToken subclass keeps the List<OtherAccount> generic type, so Gson
			// builds OtherAccount elements instead of maps.
			return gson.fromJson(jsonStr, new TypeToken<List<OtherAccount>>() {}.getType());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	} 
	
	
	public static OtherAccount getOtherAccountFormJson(String jsonStr) { 
		if (jsonStr == null)
			return null;
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,Modifier.STATIC).serializeNulls().create();
		try {
			return gson.fromJson(jsonStr, OtherAccount.class);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	} 
	
}
