/*
 * Static, mutable server addresses; passUrl is the login page AuthActivity opens.
 */
package com.iflytek.oauth.config;

/**
 * Desc: 接口地址
 */
public class ServerUrls {

    public static String passUrl = "https://test.pass.example";
    public static  String ssoUrl = "https://test.open.example/sso";

}
