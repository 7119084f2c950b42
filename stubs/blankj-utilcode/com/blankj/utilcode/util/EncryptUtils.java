// Stand-in for the AndroidUtilCode library (the served com.blankj:utilcode needs AndroidX, which this
// support-library build does not carry).
package com.blankj.utilcode.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** MD5 digest of a text as upper-case hex. */
public final class EncryptUtils {
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte d : digest) {
                sb.append(String.format("%02X", d & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
