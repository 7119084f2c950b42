/*
 * Maps the app's numeric result codes to Chinese user-facing messages. The constants name each
 * code, and a static initializer fills one shared SparseArray when the class loads.
 * getErrorMessage looks a code up there and falls back to the network-error text, so an unknown
 * code still yields a displayable string.
 */
package com.iflytek.elpmobile.smartlearning.model;

import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorCodes {

    /**
     * Kept apart from NETWORK_ERROR in value but mapped to the same message text.
     */
    public static final int NETWORK_ERROR_DEFAULT = -1000;

    public static final int NETWORK_ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int USER_NOT_FOUND = 1001;
    public static final int PASSWORD_ERROR = 1002;
    public static final int NAME_VERIFY_ERROR = 1003;
    public static final int STUDENT_NOT_IN_CLASS = 1004;
    public static final int INVALID_PHONE = 2001;
    public static final int CODE_TIMEOUT = 2002;
    public static final int CODE_ERROR = 2003;
    public static final int PHONE_NOT_BOUND = 2004;
    public static final int TOKEN_EXPIRED = 3001;
    /**
     * Has no entry in MESSAGES, so getErrorMessage(9801) returns the network-error text.
     */
    public static final int RESPONSE_ERROR_9801 = 9801;
    public static final int PHONE_BOUND_BY_STUDENT = 5001;
    public static final int IMAGE_UPLOAD_FAILED = 6001;
    public static final int THIRD_PARTY_UNSUPPORTED = 30001;
    public static final int THIRD_PARTY_NOT_BOUND = 30002;
    public static final int AUTO_LOGIN_ROLE_UNSUPPORTED = 30003;
    public static final int PHONE_BOUND_OTHER_ACCOUNT = 30004;


    /**
     * Keyed by int code; put replaces any earlier entry with the same key, so each code holds one
     * message.
     */
    public static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(NETWORK_ERROR_DEFAULT, "网络错误，请稍后再试。");
        MESSAGES.put(NETWORK_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(SUCCESS, "操作成功");
        MESSAGES.put(USER_NOT_FOUND, "用户不存在");
        MESSAGES.put(PASSWORD_ERROR, "账号密码错误");
        MESSAGES.put(NAME_VERIFY_ERROR, "姓名验证错误");
        MESSAGES.put(INVALID_PHONE, "请输入正确的绑定手机号");
        MESSAGES.put(CODE_TIMEOUT, "验证码超时，请重新发送验证码");
        MESSAGES.put(CODE_ERROR, "验证码错误");
        MESSAGES.put(PHONE_NOT_BOUND, "未绑定手机号");
        MESSAGES.put(TOKEN_EXPIRED, "Token已经过期");
        MESSAGES.put(IMAGE_UPLOAD_FAILED, "图片上传云存储失败");
        MESSAGES.put(STUDENT_NOT_IN_CLASS, "该学生未加入班级");
        MESSAGES.put(PHONE_BOUND_BY_STUDENT, "该手机号已被学生端绑定");
        MESSAGES.put(THIRD_PARTY_UNSUPPORTED, "不支持的第三方账号");
        MESSAGES.put(THIRD_PARTY_NOT_BOUND, "第三方账户没有绑定示例平台账号");
        MESSAGES.put(AUTO_LOGIN_ROLE_UNSUPPORTED, "不支持的自动登录角色");
        MESSAGES.put(PHONE_BOUND_OTHER_ACCOUNT, "该账号已经绑定另外的示例平台账号");
    }

    /**
     * Example: getErrorMessage(1002) returns the password message. getErrorMessage(12345) finds
     * nothing; TextUtils.isEmpty treats the resulting null as empty, and the NETWORK_ERROR text is
     * returned instead.
     */
    public static String getErrorMessage(int code) {
        String message = MESSAGES.get(code);
        if (TextUtils.isEmpty(message)) {
            message = MESSAGES.get(NETWORK_ERROR);
        }
        return message;
    }

}
