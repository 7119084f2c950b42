package com.iflytek.elpmobile.smartlearning.common.model;

import android.util.Log;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.storage.PlayHandler;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public UserInfo$Role mRole;

	private static UserInfo S_UserInfo;

	private static final String TAG = "UserInfo";

	/**
	 * 登录者的token
	 */
	public String mToken;

	public boolean isAdmin = false;

	public boolean isInitialPwd = false;

	public boolean isFirstLogin = false;
	
	public boolean isSimpleVip168 = false;

	public UserInfo$StudentInfo mStudentInfo = new UserInfo$StudentInfo();
	public UserInfo$ClassInfo mClassInfo = new UserInfo$ClassInfo();
	public UserInfo$SchoolInfo mSchoolInfo = new UserInfo$SchoolInfo();

	public UserInfo$VIPInfo mVipInfo = new UserInfo$VIPInfo();

	public UserInfo$ServerInfo mServerInfo = new UserInfo$ServerInfo();

	public boolean hasSignedToday;

	public static UserInfo getInstance() {
		if (null == S_UserInfo) {
			S_UserInfo = new UserInfo();
		}
		return S_UserInfo;
	}

	public static void saveUserInfo(UserInfo info) {
		UserInfo.S_UserInfo = info;
		PlayHandler.putString("Info_TOKEN", info.mToken);
		PlayHandler.putString("Info_USER_ID",info.mStudentInfo.userId );
		Log.d(TAG, "saveUserInfo");
	}

	public static void saveLoginIngo(String login, String pwd) {
		if (null != login) {
			PreferenceUtil.putString("key_StudentNumber", login);
		}
		if (null != pwd) {
			PreferenceUtil.putString("key_StudentPwd", pwd);
		}
	}

	public static void setInstanceToken(String token) {
		UserInfo.getInstance().mToken = token;
		PlayHandler.putString("Info_TOKEN", token);
		Log.d(TAG, "setInstanceToken");
	}

	public static String getInstanceToken() {
		// 内存中没有token时从本地读取
		if (UserInfo.getInstance().mToken == null)
			UserInfo.getInstance().mToken = PlayHandler.getString("Info_TOKEN");
		Log.d(TAG, "getInstanceToken");
		// none saved by this old model: the signed-in user's (the app signs in through UserManager)
		return UserInfo.getInstance().mToken != null ? UserInfo.getInstance().mToken : UserManager.getInstance().getToken();
	}

	public static String getStudentId() {
		return UserInfo.getInstance().mStudentInfo.mStudentNum;
	}

	public static String getUserId() {
		if (UserInfo.getInstance().mStudentInfo.userId == null)
			UserInfo.getInstance().mStudentInfo.userId = PlayHandler.getString("Info_USER_ID");
		// none saved by this old model: the signed-in user's, as getInstanceToken
		return UserInfo.getInstance().mStudentInfo.userId != null ? UserInfo.getInstance().mStudentInfo.userId
				: UserManager.getInstance().getStudentUserId();
	}

	public boolean isVip() {
		return isExperienceVip() || isFormalVip();
	}

	public boolean isExperienceVip() {
		return mVipInfo != null && mVipInfo.vipLevel == 1;
	}

	public boolean isFormalVip() {
		return mVipInfo != null && mVipInfo.vipLevel > 1;
	}

	public void setVipInfo(UserInfo$VIPInfo vipInfo) {
		mVipInfo = vipInfo;
	}
	
	public boolean isVip168(){
		return isSimpleVip168;
	}

	private static final long serialVersionUID = 6328063669012441061L;
	 
}
