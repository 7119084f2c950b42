/*
 * Holds fixed user-facing Chinese messages; BaseNetworkManager reports MSG_SERVER_BUSY when an
 * answer cannot be parsed or handled.
 */
package com.iflytek.elpmobile.framework.network;

public class NetworkMessages {

    public static final String MSG_NETWORK_UNAVAILABLE = "联网失败，请检查网络连接!";
    public static final String MSG_SERVER_BUSY = "服务器繁忙，请稍后再试。";
    public static final String MSG_OPERATION_CANCELLED = "操作已取消";

    public static final String MSG_NOT_LOGGED_IN = "亲，你还没有登录哦";

    public static final String MSG_INCOMPLETE_PROFILE = "个人资料不全，请到LearnHub完善您的个人信息！";

}
