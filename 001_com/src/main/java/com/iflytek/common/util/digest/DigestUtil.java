package com.iflytek.common.util.digest;

import com.iflytek.common.util.crypto.HashUtils;

/**
 * 摘要
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** 文本的 MD5（32 位小写十六进制），失败时返回空串 */
    public static String digest(String text) {
        String hash = HashUtils.hash(text);
        return hash == null ? "" : hash;
    }
}
