/*
 * Holds immutable parent-binding details parsed from a JSON reply, and being Serializable lets it
 * travel in an Intent extra. isInfoComplete decides whether the parent screen can skip refetching.
 * getSmsContent builds the invitation text.
 */
package com.iflytek.elpmobile.smartlearning.parent;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长信息
 */
public final class ParentInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private static String TAG = "ParentInfo";
	/**是否绑定了家长*/
	private boolean mBoundParent = false;
	/**邀请码*/
	private String mInvitationCode = "";
	/**家长端下载地址*/
	private String mParentApkUrl = "";
	/**家长手机号*/
	private String mParentPhoneNum = "";
	
	private ParentInfo(boolean boundParent, String invitationCode, String parentApkUrl, String parentPhoneNum){
		this.mBoundParent = boundParent;
		this.mInvitationCode = invitationCode;
		this.mParentApkUrl = parentApkUrl;
		this.mParentPhoneNum = parentPhoneNum;
	}
	
	/**
	 * This is the only way to build an instance. Missing keys fall back to false or an empty
	 * string through the opt getters. Malformed JSON is logged and yields null.
	 */
	public static ParentInfo fromJson(String json){
		ParentInfo parentInfo = null;
		
		try{
			JSONObject jo = new JSONObject(json);
			boolean boundParent = jo.optBoolean("hasBindParent");			
			String invitationCode = jo.optString("inviteCode");
			String parentApkUrl = jo.optString("parentApkUrl");
			String phoneNum = jo.optString("mobile");
			parentInfo = new ParentInfo(boundParent, invitationCode, parentApkUrl, phoneNum);
		} catch (JSONException e) {
			Log.e(TAG, "initFromJson error | json = " + json
					+ "\n e= " + e);
		}
		return parentInfo;
	}
	
	/**
	 * && binds tighter than ||, so the info is complete when there is a bound parent with a phone
	 * number, or a code plus a URL. Example: unbound with code "X" and URL "Y" gives true, while
	 * bound with an empty phone and an empty URL gives false.
	 */
	public final boolean isInfoComplete(){
		return mBoundParent && !TextUtils.isEmpty(this.mParentPhoneNum)
				|| !TextUtils.isEmpty(this.mInvitationCode) && !TextUtils.isEmpty(this.mParentApkUrl);
	}
	
	/**
	 * An empty code or URL is inserted as empty text.
	 */
	public final String getSmsContent(){
		return "爸爸妈妈，我正在使用智学网，请您安装并注册智学网家长端，输入邀请码就可以与我绑定在一起，学习路途艰辛，离不开您们默默的支持！\n"
				+ "邀请码：" + this.mInvitationCode + "，\n"
				+ "智学网家长端下载地址：" + this.mParentApkUrl;
	}
	
	public final boolean hasBoundParent() {
		return mBoundParent;
	}
	public final String getInvitationCode() {
		return mInvitationCode;
	}
	public final String getParentApkUrl() {
		return mParentApkUrl;
	}
	public final String getParentPhoneNum() {
		return mParentPhoneNum;
	}
}
