package com.iflytek.elpmobile.utils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 地址工具
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** URL 解码（UTF-8），失败时原样返回 */
    public static String decode(String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /** 为地址追加当前用户的 token 参数（地址中已有 token 或未登录时原样返回） */
    public static String buildUrl(String url) {
        if (url == null || url.contains("token=")) {
            return url;
        }
        String token = UserManager.getInstance().getToken();
        if (token == null || token.length() == 0) {
            return url;
        }
        try {
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }
}
