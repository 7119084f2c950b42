package com.iflytek.common.util.crypto;

/**
 * 请求签名
 */
public final class SignUtils {

    private SignUtils() {
    }

    /** 签名串的 MD5（32 位小写十六进制） */
    public static String sign(String source) {
        return HashUtils.hash(source);
    }
}
