package com.iflytek.elpmobile.framework.utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text (UTF-8) or of a file's content, as 32 lower-case hex digits.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** null gives null. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /** null when the file is missing or can't be read. */
    public static String getFileMd5(File file) {
        return com.iflytek.elpmobile.utils.Md5Utils.getFileMd5(file);
    }
}
