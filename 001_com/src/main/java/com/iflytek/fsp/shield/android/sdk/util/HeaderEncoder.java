package com.iflytek.fsp.shield.android.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求头的值只能是 ASCII 可见字符：含其他字符的值按 UTF-8 做 URL 编码
 */
final class HeaderEncoder {

    private HeaderEncoder() {
    }

    static String encode(String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return value;
                }
            }
        }
        return value;
    }
}
