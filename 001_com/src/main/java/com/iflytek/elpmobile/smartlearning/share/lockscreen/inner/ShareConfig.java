/*
 * Static share settings. UNIT_PER_LINE sets cells per row for SharePannel and SimpleShareActivity,
 * and SHARE_SDK_PACKAGE, which ComplexShareActivity checks, starts as UMENG.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

public class ShareConfig {
	public static final int UNIT_PER_LINE = 3;

	public static ShareSDKPackage SHARE_SDK_PACKAGE = ShareSDKPackage.UMENG;

	protected static String APPID_SINA;

	protected static String APPKEY_SINA;

	protected static String FOLLOWID_SINA;

	protected static String APPID_QZONE;

	protected static String APPKEY_QZONE;

	protected static String APPID_WEIXIN;

	protected static String APPKEY_WEIXIN;

	protected static String APPID_DOUBAN;

	protected static String APPKEY_DOUBAN;
}
