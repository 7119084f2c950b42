/*
 * Holds the service base address and its sign-up-or-login endpoint as shared constants.
 */
package com.iflytek.elpmobile.zhijiaofu.network;

public class ApiUrls {
    public static final String baseUrl = "https://ssl.service.example/zjf/";
    public static final String loginUrl = "https://ssl.service.example/zjf/reg/zxSignUpOrIn?";
}
