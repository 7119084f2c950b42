/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both methods use the UTF-8 bytes of the given key as both the key
 * material and the IV. On any exception they log it and return their input unchanged, so a caller
 * cannot tell a failure from a result by its type alone.
 */
package com.iflytek.newclass.hwCommon.icola.lib_utils;

import com.iflytek.icola.lib_utils.MyLogUtil;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加解密
 *
 */
public class CipherUtil {
    private static final String TAG = CipherUtil.class.getName();
    /** desKey */
    public static final String DES_KEY = "CHANGEME";

    /**
     * Throws so that the class is used only through its static methods.
     */
    private CipherUtil() {
        throw new RuntimeException("you cannot new CipherUtil!");
    }

    /**
     * des加密，失败时返回原文
     */
    public static String desEncrypt(String text, String desKey) {
        String keys = desKey ;
        String encryptString = text;
        try {
            Cipher cipher = Cipher.getInstance("/DES/CBC/PKCS5Padding");
            // DESKeySpec takes the first eight bytes; a key shorter than eight bytes throws, and
            // the text comes back unencrypted.
            DESKeySpec keySpec = new DESKeySpec(keys.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key key = keyFactory.generateSecret(keySpec);
            IvParameterSpec iv = new IvParameterSpec(keys.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal((text).getBytes("UTF-8"));
            // Base64.DEFAULT breaks long output into lines; desDecrypt decodes with the same flag,
            // which accepts those line breaks.
            encryptString = Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            MyLogUtil.e(TAG, "desEncrypt exception", e);
        }
        return encryptString;
    }

    /**
     * des解密，失败时返回原文
     */
    public static String desDecrypt(String encryptText, String desKey) {
        String keys = desKey ;
        String value = encryptText;
        try {
            Cipher cipher = Cipher.getInstance("/DES/CBC/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(keys.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            Key key = keyFactory.generateSecret(keySpec);
            IvParameterSpec iv = new IvParameterSpec(keys.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(Base64.decode(encryptText.getBytes("UTF-8"), Base64.DEFAULT));
            value = new String(encrypted, "UTF-8");
        } catch (Exception e) {
            MyLogUtil.e(TAG, "desDecrypt exception", e);
        }
        return value;
    }


}
