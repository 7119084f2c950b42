/*
 * Builds RSA public keys from hex-encoded modulus and exponent strings and encrypts data with them
 * using PKCS#1 padding. Every key and cipher comes from a single shared BouncyCastle provider.
 * Keys come from createPublicKeyFromHex, which hands its decoded bytes to createPublicKey.
 * encryptString then turns text into bytes, encrypts them block by block in encryptBytes and
 * returns lowercase hex. The public string methods return null on failure instead of throwing.
 */
package com.iflytek.oauth.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.log.SdkLog;

public class RsaUtil {
    /**
     * {@link Provider} 提供者
     */
    private static final Provider provider = new BouncyCastleProvider();
    /**
     * Set once in the static block; it stays null if the provider has no RSA KeyFactory, and
     * createPublicKey then returns null.
     */
    private static KeyFactory keyFactory = null;

    static {
        try {
            keyFactory = KeyFactory.getInstance("RSA", provider);
        } catch (NoSuchAlgorithmException e) {
            SdkLog.error("NoSuchAlgorithmException");
        }
    }

    public static String reverseString(String str) {
        if (str == null)
            return null;
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * 用公钥加密字符串，失败时返回null
     */
    public static String encryptString(PublicKey publicKey, String input) {
        // A null key or null input returns null before any encoding or encryption is attempted.
        if (publicKey == null || input == null)
            return null;
        // Uses the platform default charset, so the encrypted bytes depend on the device's
        // encoding.
        byte[] rawInputBytes = input.getBytes();
        String result = null;
        try {
            byte[] encodedBytes = encryptBytes(publicKey, rawInputBytes);
            // Each ciphertext byte becomes two hex characters. Any encryption exception leaves
            // result null.
            result = new String(Hex.encodeHex(encodedBytes));
        } catch (Exception ex) {
            // 加密失败时返回null
        }
        return result;
    }

    /**
     * 从16进制的系数和指数中提取出RSAPublicKey
     */
    public static RSAPublicKey createPublicKeyFromHex(String hexModulus, String hexPublicExponent) {
        RSAPublicKey key = null;
        if (TextUtils.isEmpty(hexModulus) || TextUtils.isEmpty(hexPublicExponent)) {
            SdkLog.error("hexModulus and hexPublicExponent cannot be empty. return null(RSAPublicKey).");
            return null;
        }

        byte mod[] = null;
        byte publicExp[] = null;

        try {
            mod = Hex.decodeHex(hexModulus.toCharArray());
            publicExp = Hex.decodeHex(hexPublicExponent.toCharArray());
        } catch (DecoderException ex) {
            ThrowableExtension.printStackTrace(ex);
            SdkLog.error("hexModulus or hexPublicExponent value is invalid. return null(RSAPublicKey).");
        }

        // A decode failure above leaves one of these arrays null, so bad hex returns null here
        // rather than throwing.
        if (mod == null || publicExp == null) {
            SdkLog.error("modulus or publicExponent return null.");
            return null;
        }

        key = createPublicKey(mod, publicExp);

        return key;
    }

    /**
     * RSA通过RSAPublicKeySpec 创建公钥
     */
    public static RSAPublicKey createPublicKey(byte[] modulus,
                                               byte[] publicExponent) {
        // BigInteger(1, byte[]) reads the bytes as unsigned, so a modulus whose first byte has its
        // top bit set stays positive.
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(
                new BigInteger(1, modulus), new BigInteger(1, publicExponent));

        PublicKey publicKey = null;
        try {
            if (keyFactory == null) {
                SdkLog.error("keyFactory为null");
            }
            // If keyFactory is null, this call throws NullPointerException; the catch below logs
            // it and the method returns null.
            publicKey = keyFactory.generatePublic(keySpec);
            return (RSAPublicKey) publicKey;
        } catch (InvalidKeySpecException e) {
            SdkLog.error("InvalidKeySpecException.");
        } catch (NullPointerException npe) {
            SdkLog.error("NullPointerException---.");
        }
        return null;
    }

    /**
     * 加密Byte
     */
    public static byte[] encryptBytes(PublicKey publicKey, byte[] rawInputBytes)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, ShortBufferException {
        Cipher cipher = Cipher
                .getInstance("RSA/ECB/PKCS1Padding", provider);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int blockSize = cipher.getBlockSize();
        int outputSize = cipher.getOutputSize(rawInputBytes.length);
        // Splits the input into chunks of blockSize bytes. For example, with 250 bytes and a
        // blockSize of 117, the remainder is 16, so 3 blocks are used and raw holds 3 * outputSize
        // bytes. Empty input gives 0 blocks and an empty array.
        int leavedSize = rawInputBytes.length % blockSize;
        int blocksSize = leavedSize != 0 ? rawInputBytes.length / blockSize + 1 : rawInputBytes.length / blockSize;
        byte[] raw = new byte[outputSize * blocksSize];

        // Each chunk is encrypted separately and written at offset i * outputSize. In the example,
        // bytes 0-116 and 117-233 are full chunks, and the last 16 bytes starting at 234 form the
        // final chunk.
        for (int i = 0; rawInputBytes.length - i * blockSize > 0; i++) {
            if (rawInputBytes.length - i * blockSize > blockSize)
                cipher.doFinal(rawInputBytes, i * blockSize, blockSize,
                        raw, i * outputSize);
            else
                cipher.doFinal(rawInputBytes, i * blockSize, rawInputBytes.length - i * blockSize,
                        raw, i * outputSize);

        }

        return raw;
    }

}
