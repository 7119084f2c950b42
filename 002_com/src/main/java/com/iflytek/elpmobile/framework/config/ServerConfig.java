/*
 * Base URL for server calls; its trailing slash lets relative paths append directly.
 */
package com.iflytek.elpmobile.framework.config;

public class ServerConfig {
    public static final String BASE_URL = "https://service.example/api/";
}
