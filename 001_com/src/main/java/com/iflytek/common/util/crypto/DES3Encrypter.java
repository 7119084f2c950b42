/*
 * Encrypts and decrypts byte arrays with triple DES, choosing the key by index from a fixed table
 * of ten 24-byte keys. One Cipher is looked up when the class loads and shared by both methods.
 * Both methods are synchronized on the class, so one call's init and doFinal are never interleaved
 * with another's. Failures are logged when Logger is enabled and returned as null.
 */
package com.iflytek.common.util.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import com.iflytek.common.util.log.Logger;

/**
 * 3DES加解密工具类
 * 
 * @deprecated
 *
 */
@Deprecated
public final class DES3Encrypter {
    private static final String TRANSFORMATION = "DESede/ECB /PKCS5Padding";
    private static Cipher cipher = null;

    /**
     * 3 des 的密钥，按序号选取
     */
    private static byte[][] keys = {
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24],
            new byte[24] };

    static {
        try {
            // If this lookup throws, the exception is logged and cipher stays null. encrypt and
            // decrypt then fail inside their try blocks and return null.
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isEnabled()) {
                Logger.debug("DES3Encrypter", "static NoSuchAlgorithmException",
                        e);
            }
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug("DES3Encrypter", "static NoSuchPaddingException",
                        e);
            }
        }
    }

    private DES3Encrypter() {
    }

    /**
     * 加密
     * 
     * @param input
     * @param keyNum
     * @return
     */
    public static synchronized byte[] encrypt(byte[] input, int keyNum) {
        byte[] output = null;
        try {
            // keyNum must be 0 to 9. Any other index throws ArrayIndexOutOfBoundsException, which
            // the generic catch turns into a null result.
            SecretKeySpec key = new SecretKeySpec(keys[keyNum], TRANSFORMATION);
            // Each call re-initialises the shared cipher for the chosen key and direction, so
            // nothing from an earlier call carries over.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            output = cipher.doFinal(input);
        } catch (IllegalBlockSizeException e) {
            if (Logger.isEnabled()) {
                Logger.debug("DES3Encrypter",
                        "encrypt IllegalBlockSizeException", e);
            }
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug("DES3Encrypter", "encrypt BadPaddingException", e);
            }
        }
        return output;
    }

    /**
     * 解密
     * 
     * @param input
     * @param keyNum
     * @return
     */
    public static synchronized byte[] decrypt(byte[] input, int keyNum) {
        byte[] output = null;
        try {
            SecretKeySpec key = new SecretKeySpec(keys[keyNum], TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            output = cipher.doFinal(input);
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug("DES3Encrypter", "decrypt Exception", e);
            }
        }
        return output;
    }
}
