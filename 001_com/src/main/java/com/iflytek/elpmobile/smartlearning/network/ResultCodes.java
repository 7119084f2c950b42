/*
 * Named int constants for codes in server responses, with no behavior. 2003 is also defined in
 * ErrorCodes under another name, so check which class a handler compares against.
 */
package com.iflytek.elpmobile.smartlearning.network;

public class ResultCodes {

    // 服务器返回的2018状态码
    public static final int SERVER_CODE_2018 = 2018;

    /**
     * 无效的code值
     */
    public static final int INVALID_CODE = -1;

    /**
     * 短信验证码超时
     */
    public static final int ERROR_2003 = 2003;
    /**
     * 已经绑定其他手机号
     */
    public static final int ERROR_2007 = 2007;
    /**
     * 找不到孩子账号
     */
    public static final int ERROR_2008 = 2008;
    /**
     * 绑定失败（其他原因）
     */
    public static final int ERROR_2009 = 2009;

    /**
     * 第三方账号登录成功但是未绑定平台帐号
     */
    public static final int ERROR_1005 = 1005;

}
