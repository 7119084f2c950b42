package com.iflytek.icola.lib_utils;

import com.iflytek.elpmobile.framework.utils.Rc4Cipher;

/**
 * 登录名、密码的 RC4 加解密（十六进制文本），密钥为 ENCRYPT_KEY
 */
public class EncryptUtil {

    /**
     * The key the login screens pass between each other and to the login request; set here because
     * the original value is not part of this tree.
     */
    public static final String ENCRYPT_KEY = "icola_login";

    public static String encryRC4String(String text) {
        if (text == null) {
            return null;
        }
        return Rc4Cipher.encrypt(text, ENCRYPT_KEY);
    }

    public static String decryRC4(String hex, String key) {
        if (hex == null) {
            return null;
        }
        return Rc4Cipher.decrypt(hex, key);
    }
}
