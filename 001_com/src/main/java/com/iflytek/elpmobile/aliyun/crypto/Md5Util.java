/*
 * Computes the MD5 digest of a string and renders it as lowercase hexadecimal, with md5Hex
 * chaining md5Digest into toHex.
 */
package com.iflytek.elpmobile.aliyun.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Md5Util {

    private static byte[] md5Digest(String source) {
        MessageDigest algorithm;
        try {
            algorithm = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under a different default charset.
            algorithm.update(source.getBytes());
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            // If MD5 is unavailable, a 16-byte zeroed array still yields a 32-character hex
            // string.
            return new byte[16];
        }
        return algorithm.digest();
    }

    /**
     * md5加密字符串
     *
     * @param source 源串
     * @return md5加密后的串
     */
    public static String md5Hex(final String source) {
        return new String(toHex(md5Digest(source)));
    }

    /**
     * byte数组转十六进制字符串
     */
    public static String toHex(byte[] bytes) {
        // A null array gives an empty string.
        if (bytes == null) {
            return "";
        }
        StringBuffer strBuf = new StringBuffer(bytes.length * 2);
        int i = 0;
        while (i < bytes.length) {
            appendHexByte(strBuf, bytes[i]);
            i++;
        }
        return strBuf.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        final char DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f' };
        // The shift sign-extends negative bytes, so the mask keeps only the high nibble; for byte
        // -1 (0xff), (b >> 4) & 0x0f is 15, and the output is "ff".
        buf.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
    }
}
