/*
 * Creates random 128-bit AES keys and encrypts bytes with AES in ECB mode with PKCS5 padding. Both
 * methods return null instead of throwing on failure.
 */
package com.iflytek.collector.light.proxy;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    public static SecretKeySpec generateAesKey() {
        SecretKeySpec secretKeySpec;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // A fresh SecureRandom is used, so each call yields a new key.
            kgen.init(128, new SecureRandom());
            byte[] aesKey = kgen.generateKey().getEncoded();
            // AES密钥
            secretKeySpec = new SecretKeySpec(aesKey, "AES");
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            // Callers must check for null; PayloadEncoder calls getEncoded on the result directly.
            secretKeySpec = null;
        }

        return secretKeySpec;
    }

	public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] encrypted;
        // Any failure, including a key length AES rejects, yields null.
        try {
            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // 加密
            encrypted = cipher.doFinal(data);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            encrypted = null;
        }

        return encrypted;

    }
}
