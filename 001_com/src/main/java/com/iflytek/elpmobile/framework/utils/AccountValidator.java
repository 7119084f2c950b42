/*
 * Validates text typed into login, account and password forms. Every check-prefixed method returns
 * true when the input passes; otherwise it shows a prompt through MessageBox on the given Context
 * and returns false. isMobileNumber, isEmail and matchesPattern only return a result and show
 * nothing. The student-account and password-length checks also report a failed-login event, and
 * checkNotStoredPassword compares against the student password held in PrefsStore. No state is
 * kept, so callers may run checks in any order and stop at the first false.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 检查用户输入是否合法
 *
 */
public class AccountValidator {
	public static final String INPUT_PASSWORD_HINT = "请输入正确的密码";
	public static final String PASSWORD_REQUIRED_HINT = "请输入正确的密码";
	public static final String CONFIRM_PASSWORD_HINT = "请输入正确的确认密码";
	public static final String PASSWORD_MISMATCH = "密码不一致";
	public static final String PASSWORD_CHARSET_HINT = "密码仅包含数字、字母、下划线";
	public static final String PASSWORD_TOO_SIMPLE = "密码过于简单";
	public static final String ACCOUNT_PASSWORD_ERROR="账号密码错误";

	/**
	 * Allows word characters, hyphens and dots on both sides of the @, and requires the address to
	 * end with at least one dot followed by word characters.
	 */
	private static final String EMAIL_PATTERN = "^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$";

	private static final String ALPHANUMERIC_PATTERN = "^[0-9a-zA-Z_]+$";

	private static final String ALPHANUMERIC_CHINESE_PATTERN = "^[0-9a-zA-Z_\u4E00-\u9FA5]+$";

	private static final String PHONE_HINT = "请输入正确的手机号";

	private static final String CAPTCHA_ERROR = "验证码错误";

	private static final String CHANGYAN_ACCOUNT_HINT = "请输入您的畅言账号~";

    public static boolean checkChangyanAccount(Context context, String str) {
		boolean isNotNull = true;
		if (TextUtils.isEmpty(str)) {
			MessageBox.showMessage(context, CHANGYAN_ACCOUNT_HINT);
			isNotNull = false;
		}

		return isNotNull;
	}

	private static String STUDENT_NUMBER_OR_PHONE_HINT = "请输入学号或者手机号";
	private static String STUDENT_ACCOUNT_HINT = "请输入学生账号";
	private static String LOGIN_PASSWORD_HINT = "请输入登录密码";
	private static String NAME_HINT = "请输入姓名";
	public static boolean checkLoginPassword(Context context, String str) {
		boolean isNotNull = true;
		if (TextUtils.isEmpty(str)) {
			MessageBox.showMessage(context, LOGIN_PASSWORD_HINT);
			isNotNull = false;
		}
		return isNotNull;
	}
	public static boolean checkStudentAccount(Context context, String str) {
		boolean isNotNull = true;
		if (TextUtils.isEmpty(str)) {
			// Reports event 1002 under the APPLOGIN module tagged failed=mobile_invalid, then
			// picks the prompt by app type, asking only for a student account when appType is
			// STUDENT_ONLY.
			Map<String,String> params = new HashMap<>();
			params.put("failed", "mobile_invalid");
			LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1002", params);
			if(AppType.STUDENT_ONLY== AppConstants.appType){
				MessageBox.showMessage(context, STUDENT_ACCOUNT_HINT);
			}else{
				MessageBox.showMessage(context, STUDENT_NUMBER_OR_PHONE_HINT);
			}
			isNotNull = false;
		}
		return isNotNull;
	}
	public static boolean checkPasswordLength(Context context, String str) {
		boolean isLengthRight = false;
		if (TextUtils.isEmpty(str)) {
			Map<String,String> params = new HashMap<>();
			params.put("failed", "pwd_invalid");
			LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1002", params);
			MessageBox.showMessage(context, LOGIN_PASSWORD_HINT);
		} else if (str.length() < 6 || str.length() > 16) {
			Map<String,String> params = new HashMap<>();
			params.put("failed", "pwd_invalid");
			LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1002", params);
			MessageBox.showMessage(context, "请输入正确的密码");
		} else {
			isLengthRight = true;
		}

		return isLengthRight;
	}

    public static boolean checkName(Context context, String str) {
        boolean isNotNull = true;
        if (TextUtils.isEmpty(str)) {
            MessageBox.showMessage(context, NAME_HINT);
            isNotNull = false;
        }
        return isNotNull;
    }

	public static boolean checkPhoneNumber(Context context, String str) {
		boolean hasPhone = false;
		// Requires exactly 11 digits starting with 1, with any second digit: "16012345678" passes
		// here but fails isMobileNumber.
		if (str != null && str.length() == 11 && matchesPattern(str, "^[1][0-9]{10}$")) {
			hasPhone = true;
		} else {
			MessageBox.showMessage(context, PHONE_HINT);
		}

		return hasPhone;
	}

	public static boolean isMobileNumber(String str) {
		// Stricter than checkPhoneNumber, because the second digit must be 3, 4, 5, 7 or 8.
		return (str != null && str.length() == 11 && matchesPattern(str, "^[1][34578][0-9]{9}$"));
	}

	public static boolean isEmail(String s) {

		boolean isEmailFormatRight = ((s.length() >= 7) && (s.length() <= 50) && StringUtils.isAscii(s) && matchesPattern(s, EMAIL_PATTERN));
		return isEmailFormatRight;
	}

	public static boolean checkCaptcha(Context context, String str) {
		boolean hasCaptcha = false;
		if (str != null && str.length() > 0) {
			hasCaptcha = true;
		} else {
			MessageBox.showMessage(context, CAPTCHA_ERROR);
		}

		return hasCaptcha;
	}

	public static boolean checkNewPassword(Context context, String str) {
		boolean isLengthRight = false;
		// Checks run in this order: empty, then length 6 to 16, then letters, digits and
		// underscore only. Only the first failure is shown, so "abc-1234" has a valid length but
		// fails on the hyphen.
		if (TextUtils.isEmpty(str)) {
			MessageBox.showMessage(context, "新密码为空");
		} else if (str.length() < 6 || str.length() > 16) {
			MessageBox.showMessage(context, "新密码必须为6-16位");
		} else if (!matchesPattern(str, ALPHANUMERIC_PATTERN)) {
			MessageBox.showMessage(context, "密码仅包含数字、字母、下划线");
		} else {
			isLengthRight = true;
		}
		return isLengthRight;
	}

	public static boolean checkConfirmPassword(Context context, String str) {
		boolean isNotNull = true;
		if (TextUtils.isEmpty(str)) {
			MessageBox.showMessage(context, "确认密码为空");
			isNotNull = false;
		}
		return isNotNull;
	}

	public static boolean checkCurrentPassword(Context context, String str) {
		boolean isNotNull = true;
		if (TextUtils.isEmpty(str)) {
			MessageBox.showMessage(context, "当前密码为空");
			isNotNull = false;
		}
		return isNotNull;
	}

	public static boolean checkPasswordMatch(Context context, String str, String str1) {
		boolean isMatch = true;
		// str must be non-null; a null str1 simply counts as a mismatch.
		if (!str.equals(str1)) {
			MessageBox.showMessage(context, "密码不一致");
			isMatch = false;
		}
		return isMatch;
	}

	public static boolean checkNotStoredPassword(Context context, String str) {
		boolean isNotStored = true;
		// PrefsStore.getString decrypts this key, so the input is compared with the plain stored
		// password. A match is rejected with the too-simple prompt, and a null str never matches.
		String oldPwd = PrefsStore.getString(PrefsStore.STUDENT_PWD_KEY, "");
		if (oldPwd.equals(str)) {
			MessageBox.showMessage(context, "密码过于简单");
			isNotStored = false;
		}

		return isNotStored;
	}

	public static boolean matchesPattern(String str, String regex) {
		// The regex is compiled on every call, and matches() requires the whole string to fit, not
		// just part of it.
		return Pattern.compile(regex).matcher(str).matches();
	}
}
