package com.iflytek.elpmobile.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of texts (for file names made from addresses) and their hex form. */
public class CryptoUtils {

    /** The MD5 digest of the text's UTF-8 bytes (empty for null). */
    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(
                    (text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex of the bytes. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
