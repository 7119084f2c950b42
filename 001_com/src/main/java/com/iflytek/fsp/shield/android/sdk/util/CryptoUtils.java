/*
 * Provides the cipher primitives used to encrypt request content. AES runs in CBC mode with PKCS5
 * padding and a key derived from a string. RSA uses PKCS1 padding and a public key given as
 * hex-encoded X.509 bytes, and both depend on the hex helpers below. Ciphertext leaves and enters
 * as Base64 without line breaks. Both AES methods derive the key through md5Hex and build the IV
 * the same way, so decryptAes reverses encryptAesBytes when given the same key string.
 */
package com.iflytek.fsp.shield.android.sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils
{
    public static final String RSA_ALGORITHM = "RSA";
    public static final String AES_ALGORITHM = "AES";

    public static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 加密
     * @param key
     *            密钥
     * @param sSrc
     *            源字符串
     * @return 加密串
     */
    public static String encryptAes(String key, String sSrc) throws Exception
    {

        return encryptAesBytes(key, sSrc.getBytes("UTF-8"));
    }

    public static String encryptAesBytes(String key, byte[] sSrcBytes) throws Exception
    {
        // The 32-digit MD5 hex is cut to its 16 middle digits, whose UTF-8 bytes form a 16-byte
        // key. The result is AES-128 whatever the length of the input key.
        key = md5Hex(key);
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);

        // The array has 16 bytes to match the AES block size; decryptAes builds an identical one,
        // and decryption needs the same IV.
        byte[] ivGarbage = new byte[16];

        IvParameterSpec iv = new IvParameterSpec(ivGarbage);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrcBytes);
        // NO_WRAP keeps the output on a single line, so it can go into a header or a body as is.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 解密
     *
     * @param key
     *            密钥
     * @param source
     *            源串
     * @return 解密串
     */
    public static byte[] decryptAes(String key, byte[] source) throws Exception
    {

        key = md5Hex(key);
        byte[] keyB = key.getBytes("UTF-8");

        SecretKeySpec skeySpecDecrypt = new SecretKeySpec(keyB, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        byte[] ivGarbage = new byte[16];
        IvParameterSpec iv = new IvParameterSpec(ivGarbage);
        cipher.init(Cipher.DECRYPT_MODE, skeySpecDecrypt, iv);
        // source holds Base64 text as bytes, such as encryptAesBytes output encoded in UTF-8, and
        // is decoded before the cipher runs; a wrong key usually fails the padding check.
        return cipher.doFinal(Base64.decode(source, Base64.NO_WRAP));

    }

    /**
     * RSA加密
     */
    public static String encryptRsa(String publicKeyStr, String decryptedStr) throws Exception
    {
        Cipher cipher = null;
        cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        // The public key arrives as hex. PKCS1 padding limits the plaintext to the key length in
        // bytes minus 11.
        PublicKey publicKey = loadPublicKey(hexToBytes(publicKeyStr));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedBytes = cipher.doFinal(decryptedStr.getBytes("UTF-8"));
        String encryptedStr = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        return encryptedStr;

    }

    /**
     * RSA解密
     */
    public static String decryptRsa(String publicKeyStr, String encryptedStr) throws Exception
    {
        Cipher cipher = null;

        cipher = Cipher.getInstance(RSA_TRANSFORMATION);

        PublicKey publicKey = loadPublicKey(hexToBytes(publicKeyStr));

        // Decrypting with a public key recovers data that was encrypted with the matching private
        // key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] encryptedBytes = Base64.decode(encryptedStr, Base64.NO_WRAP);
        byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
        String decryptedStr = new String(decryptedBytes, "UTF-8");
        return decryptedStr;

    }

    /**
     * MD5, 取十六进制串的第8到24位（小写）
     */
    private static String md5Hex(String source) throws Exception
    {
        MessageDigest mdInst = MessageDigest.getInstance("MD5");
        mdInst.reset();
        mdInst.update(source.getBytes("UTF-8"));
        byte[] md = mdInst.digest();
        String result = bytesToHex(md);
        // substring(8, 24) keeps the hex digits at indexes 8 through 23, i.e. digest bytes 4 to
        // 11. They are lowercased because bytesToHex emits uppercase.
        String token = (new StringBuffer()).append(result).substring(8, 24).toLowerCase();
        return token;
    }

    /**
     * 把二进制密钥转换成PublicKey对象
     */
    public static PublicKey loadPublicKey(byte[] keyBytes) throws Exception
    {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance(RSA_ALGORITHM);
        return kf.generatePublic(spec);
    }

    /**
     * 二进制 to hex
     */
    public static String bytesToHex(byte[] src)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null and empty input both return null rather than an empty string.
        if (src == null || src.length <= 0)
        {
            return null;
        }
        for (int i = 0; i < src.length; i++)
        {
            // The mask turns a signed byte into 0..255, e.g. -1 becomes 255 and gives "FF", while
            // 10 gives "A", padded to "0A".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * hex to 二进制
     */
    public static byte[] hexToBytes(String hexStr)
    {
        if (hexStr == null || hexStr.equals(""))
        {
            return null;
        }
        hexStr = hexStr.toUpperCase();
        // An odd trailing digit is dropped, e.g. "0a1F" becomes "0A1F" and yields the bytes 0x0A
        // and 0x1F, while "0A1" yields only 0x0A.
        int length = hexStr.length() / 2;
        char[] hexChars = hexStr.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++)
        {
            int pos = i * 2;
            d[i] = (byte) (hexCharValue(hexChars[pos]) << 4 | hexCharValue(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte hexCharValue(char ch)
    {
        // The digit's position in the uppercase digit string is its value, which is why hexToBytes
        // uppercases first.
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }
}
