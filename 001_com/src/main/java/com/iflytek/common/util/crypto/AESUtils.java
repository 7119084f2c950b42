/*
 * Encrypts and decrypts byte arrays with AES through the "BC" provider, in CBC or ECB mode, and
 * builds the key strings those methods take. generateKey turns text into a 32-byte key and encodes
 * it with KeyEncoder. Each cipher method decodes its key string with the same KeyEncoder class, so
 * keys should come from generateKey. Every call creates and initialises its own Cipher, so the
 * methods share no mutable state. Any failure is caught, logged when Logger is enabled, and
 * reaches the caller only as a null result.
 */
package com.iflytek.common.util.crypto;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具方法类。
 * 
 */
public final class AESUtils {
    /**
     * AES加密填充模式，电子密码本模式ECB
     */
    private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS7Padding";

    /**
     * AES加密填充模式，密码分组链接模式CBC
     */
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    /**
     * AES加密算法
     */
    private static final String ALGORITHM = "AES";
    /**
     * CBC密钥自定义向量
     */
    private static final byte[] IV = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * 不可实例化
     */
    private AESUtils() {
    }

    /**
     *  CBC AES 算法解密，需密钥，由{@code generateKey} 生成
     *
     * @param data the data
     * @param keyStr the key str
     * @return the byte[]
     */
    public static byte[] decryptCbc(byte[] data, final String keyStr) {
        // Stays null unless doFinal completes, so an exception in any step below makes the method
        // return null instead of throwing.
        byte[] decrypted = null;
        try {
            // AES needs 16, 24 or 32 key bytes, and a key from generateKey is 32 bytes (AES-256).
            // Other lengths fail at init with InvalidKeyException. A null or empty key array makes
            // SecretKeySpec throw IllegalArgumentException, which the final Exception branch
            // catches.
            SecretKeySpec key = new SecretKeySpec(KeyEncoder.decode(keyStr), ALGORITHM);
            // Asks for the provider registered under the name "BC". If that provider is not
            // installed, NoSuchProviderException is caught and null is returned.
            Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION,
                    "BC");
            // CBC needs the same IV on both sides, and decryptCbc and encryptCbc both pass the IV
            // constant. Changing it in one place breaks decryption of data made by the other.
            cipher.init(Cipher.DECRYPT_MODE, key,
                    new IvParameterSpec(IV));
            // Input must be a whole number of 16-byte blocks, such as encryptCbc output; a 20-byte
            // input fails with IllegalBlockSizeException. A failed padding check, as from a wrong
            // key, lands in the generic Exception branch.
            decrypted = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt NoSuchAlgorithmException", e);
            }
        } catch (NoSuchProviderException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt NoSuchProviderException", e);
            }
        } catch (NoSuchPaddingException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt NoSuchPaddingException", e);
            }
        } catch (InvalidKeyException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt InvalidKeyException", e);
            }
        } catch (IllegalBlockSizeException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt IllegalBlockSizeException",
                        e);
            }
        } catch (Exception e) {
            // BadPaddingException and any other failure, such as a null data array, end here.
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt BadPaddingException", e);
            }
        }
        return decrypted;
    }

    /**
     *  ECB AES算法解密
     * @param data
     * @param keyStr
     * @return
     */
    public static byte[] decryptEcb(byte[] data, final String keyStr) {
        // Same flow as decryptCbc, but ECB takes no IV, so init gets the key alone and each
        // 16-byte block is decrypted on its own.
        byte[] decrypted = null;
        try {
            SecretKeySpec key = new SecretKeySpec(KeyEncoder.decode(keyStr), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION,
                    "BC");
            cipher.init(Cipher.DECRYPT_MODE, key);
            decrypted = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt NoSuchAlgorithmException", e);
            }
        } catch (NoSuchProviderException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt NoSuchProviderException", e);
            }
        } catch (NoSuchPaddingException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt NoSuchPaddingException", e);
            }
        } catch (InvalidKeyException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt InvalidKeyException", e);
            }
        } catch (IllegalBlockSizeException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt IllegalBlockSizeException",
                        e);
            }
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "decrypt BadPaddingException", e);
            }
        }
        return decrypted;
    }

    /**
     * CBC AES 算法加密，需密钥，由{@code generateKey} 生成
     *
     * @param rawData the raw data
     * @param keyStr the key str
     * @return the byte[]
     */
    public static byte[] encryptCbc(byte[] rawData, final String keyStr) {
        // Mirrors decryptCbc with the same key decoding, provider and IV, so output from here
        // decrypts there.
        byte[] encrypted = null;
        try {
            SecretKeySpec key = new SecretKeySpec(KeyEncoder.decode(keyStr),
                    ALGORITHM);
            Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION,
                    "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key,
                    new IvParameterSpec(IV));
            // PKCS7 padding adds 1 to 16 bytes, so 20 input bytes become 32 and 32 become 48.
            // Empty input still yields one 16-byte block.
            encrypted = cipher.doFinal(rawData);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt NoSuchAlgorithmException", e);
            }
        } catch (NoSuchProviderException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt NoSuchProviderException", e);
            }
        } catch (NoSuchPaddingException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt NoSuchPaddingException", e);
            }
        } catch (InvalidKeyException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt InvalidKeyException", e);
            }
        } catch (BadPaddingException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt BadPaddingException", e);
            }
        } catch (Exception e) {
            // Catches everything not listed above, including IllegalBlockSizeException and runtime
            // errors such as a null input.
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt IllegalBlockSizeException",
                        e);
            }
        }
        return encrypted;
    }

    /**
     * ECB AES算法加密，需密钥，由{@code generateKey} 生成
     * @param rawData
     * @param keyStr
     * @return
     */
    public static byte[] encryptEcb(byte[] rawData, final String keyStr) {
        // Same as encryptCbc but without an IV, so identical 16-byte plaintext blocks under one
        // key give identical ciphertext blocks.
        byte[] encrypted = null;
        try {
            SecretKeySpec key = new SecretKeySpec(KeyEncoder.decode(keyStr),
                    ALGORITHM);
            Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION,
                    "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = cipher.doFinal(rawData);
        } catch (NoSuchAlgorithmException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt NoSuchAlgorithmException", e);
            }
        } catch (NoSuchProviderException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt NoSuchProviderException", e);
            }
        } catch (NoSuchPaddingException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt NoSuchPaddingException", e);
            }
        } catch (InvalidKeyException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt InvalidKeyException", e);
            }
        } catch (BadPaddingException e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt BadPaddingException", e);
            }
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils", "encrypt IllegalBlockSizeException",
                        e);
            }
        }
        return encrypted;
    }

    /**
     *  生成256bit的AES算法密钥，返回编码后的字符串
     * @param userInfo
     * @return 数据不足时，后自动进行0补齐。
     */
    public static String generateKey(final String userInfo) {
        String key = null;
        // 空则直接返回
        if (TextUtils.isEmpty(userInfo)) {
            // TextUtils.isEmpty treats null and "" alike, so both return null here without calling
            // KeyEncoder.
            return key;
        }
        try {
            // 数据不足256的，自动补齐，数据过长的删除到256
            byte[] md5bytes = new byte[256 / 8];
            // The text's UTF-8 bytes fill the 32-byte array from index 0. Bytes past 32 are
            // dropped and unused positions stay zero, so "abc" gives 3 data bytes and 29 zero
            // bytes. A 40-byte string keeps only its first 32 bytes.
            byte[] userBytes = userInfo.getBytes("UTF-8");
            int miniLen = userBytes.length < md5bytes.length ? userBytes.length
                    : md5bytes.length;
            for (int i = 0; i < miniLen; i++) {
                md5bytes[i] = userBytes[i];
            }
            // 执行编码
            key = KeyEncoder.encode(md5bytes);
        } catch (Exception e) {
            // Catches a failure from getBytes or KeyEncoder.encode, after which key stays null.
            if (Logger.isEnabled()) {
                Logger.debug("AESUtils",
                        "generateKeyOf256Bit UnsupportedEncodingException", e);
            }
        }
        return key;
    }

}
