/*
 * User-facing Chinese texts for network failures, cancels, and login and profile prompts;
 * SERVER_BUSY_MESSAGE is what BaseNetworkManager reports for unusable replies.
 */
package com.iflytek.elpmobile.framework.network;

/**
 * 网络相关的提示信息
 *
 */
public class NetworkMessages {
	public static final String NETWORK_FAILED_MESSAGE = "联网失败，请检查网络连接!";
	public static final String SERVER_BUSY_MESSAGE = "服务器繁忙，请稍后再试。";
	public static final String OPERATION_CANCELED_MESSAGE = "操作已取消";
	public static final String NOT_LOGGED_IN_MESSAGE = "亲，你还没有登录哦";
	public static final String PROFILE_INCOMPLETE_MESSAGE = "个人资料不全，请到智学网完善您的个人信息！";

}
