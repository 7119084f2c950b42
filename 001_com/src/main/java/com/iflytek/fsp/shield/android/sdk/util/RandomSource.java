package com.iflytek.fsp.shield.android.sdk.util;

import java.security.SecureRandom;

/**
 * 生成请求的随机 AES 密钥原文
 */
final class RandomSource {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomSource() {
    }

    /** 16 位十进制随机数（用作 AES-128 密钥原文） */
    static long nextRandom() {
        return 1000000000000000L + (long) (RANDOM.nextDouble() * 9000000000000000L);
    }
}
