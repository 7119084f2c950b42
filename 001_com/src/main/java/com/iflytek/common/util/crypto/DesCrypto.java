/*
 * Provides DES encryption through a text API and a byte API. encrypt and decrypt pad or cut a text
 * key to eight characters, run DES in CBC mode with the shared static iv, and carry the ciphertext
 * as Base64 text. The ECB methods take raw key bytes. encryptWithTimestamp derives an eight-byte
 * key from the current time with deriveKeyFromTime and puts that key in front of the ECB
 * ciphertext; decryptString and decryptStream split such a package again, reading it from
 * CacheStore or a stream. Most paths catch exceptions and return null, an empty string or the
 * input, so callers must check results.
 */
package com.iflytek.common.util.crypto;

import com.iflytek.common.util.io.CacheStore;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密
 * 
 *@deprecated 已经停止使用该类
 */
@Deprecated
public final class DesCrypto
{
    /**
     * CBC加密算法名称
     */
    public static final String cbcTransform = "DES/CBC/PKCS5Padding";

    /**
     * ECB加密算法名称
     */
    private static final String ecbTransform = "DES/ECB/PKCS7Padding";
    
    /**
     * CBC加密向量
     */
    private static byte[] iv =
    { 1, 2, 3, 4, 5, 6, 7, 8 };

    /**
     * 密钥补齐字符
     */
    private static final String keyPadding = "********";
    
    /**
     * DES密钥长度
     */
    private static final int keyLength = 8;

    // no public constructor
    private DesCrypto()
    {
    }

    // public static method() --------------------------------------------------------

    public static String encrypt(String str, String keyString)
    {
        // padKey always yields exactly eight characters, so DESKeySpec receives at least eight
        // bytes for ASCII keys; for example "abc" becomes "abc*****".
        String encryptionKey = padKey(keyString);
        try
        {
            // If any step throws, str is not reassigned and the plain input is returned as it was.
            str = Base64Util.encode(encryptCbc(str.getBytes("UTF8"), encryptionKey));
        }
        catch (Exception e)
        {
        }
        return str;
    }

    /**
     * 解密字符串
     */
    public static String decrypt(String str, String keyString)
    {
        String encryptionKey = padKey(keyString);
        // Stays empty when decoding or decryption throws.
        String decrypt = "";
        try
        {
            // The input must be the Base64 text from encrypt with a key padded the same way; a
            // null from decryptCbc makes the String constructor throw, which is caught and leaves
            // decrypt empty.
            decrypt = new String(decryptCbc(Base64Util.decode(str), encryptionKey), "UTF8");
        }
        catch (Exception e)
        {
        }
        return decrypt;
    }

    /**
     * 补全密钥长度
     */
    private static String padKey(String keyString)
    {
        // A null key maps to the padding string alone.
        if (keyString == null) {
            return keyPadding;
        }
        else {
            // Appending eight asterisks guarantees at least eight characters before the cut: "ab"
            // becomes "ab******", and "abcdefghij" becomes "abcdefgh".
            String realKey = keyString + keyPadding;   // 补8位*
            realKey = realKey.substring(0, keyLength); // 取前8位
            return realKey;
        }
    }
    
    /**
     * 使用CBC加密
     * 
     * @param data 数据
     * @param keyString 密钥
     * @return 结果
     * 
     */
    private static byte[] encryptCbc(byte[] data, String keyString)
    {
        byte[] value = null;
        try
        {
            // DESKeySpec uses the first eight bytes of the key's default-charset encoding.
            DESKeySpec keySpec = new DESKeySpec(keyString.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(cbcTransform);
            // decryptCbc builds the same iv, and a round trip only works when both sides use it.
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            // PKCS5 padding rounds the output up to the next multiple of eight: 5 input bytes give
            // 8, and 8 input bytes give 16.
            value = cipher.doFinal(data);
        }
        catch (Exception ignored)
        {
        }

        return value;
    }

    /**
     * 使用CBC解密
     * 
     * @param data 数据
     * @param keyString 密钥
     * @return 结果
     */
    public static byte[] decryptCbc(byte[] data, String keyString)
    {
        byte[] value = null;
        try
        {
            DESKeySpec keySpec = new DESKeySpec(keyString.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(cbcTransform);
            IvParameterSpec iVSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, iVSpec);
            // A wrong key or damaged input usually ends in a padding exception here, so null is
            // returned.
            value = cipher.doFinal(data);
        }
        catch (Exception e)
        {

        }
        return value;
    }

    /**
     * 使用ECB加密
     * 
     * @param data 数据
     * @param keyBuffer 密钥
     * @return 结果
     * 
     */
    public static byte[] encryptEcb(byte[] data, byte[] keyBuffer)
    {
        byte[] value = null;

        // A missing or empty key returns null before any cipher work.
        if (keyBuffer == null || keyBuffer.length == 0)
            return value;

        try
        {
            // The key bytes are wrapped as they are, without DESKeySpec, so their length must be
            // one the provider accepts; otherwise init throws and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, ecbTransform);
            Cipher cipher = Cipher.getInstance(ecbTransform);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            value = cipher.doFinal(data);
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        catch (NoSuchPaddingException e)
        {
        }
        catch (InvalidKeyException e)
        {
        }
        catch (IllegalBlockSizeException e)
        {
        }
        catch (BadPaddingException e)
        {
        }
        catch (Exception e)
        {
        }

        return value;
    }

    /**
     * 特殊加密方式,即:用时间戳生成的密钥加密后，将加密密钥拼接到密文头部
     */
    public static byte[] encryptWithTimestamp(byte[] data1) {
    	// The key depends only on the current millisecond, and the key travels with the
    	// ciphertext.
    	long timestamp=System.currentTimeMillis();
    	byte[] keyBytes=deriveKeyFromTime(timestamp);
    	byte[] encryptData = encryptEcb(data1, keyBytes);
    	byte[] encryptPackage=null;
    	if (encryptData!=null) {
			// The layout is eight key bytes followed by the ciphertext, which is what
			// decryptString and decryptStream expect. When deriveKeyFromTime returns null,
			// encryptEcb also returns null, so this branch is skipped.
			encryptPackage=new byte[keyBytes.length+encryptData.length];
			System.arraycopy(keyBytes, 0, encryptPackage, 0, keyBytes.length);
			System.arraycopy(encryptData, 0, encryptPackage, keyBytes.length, encryptData.length);
		}
    	return encryptPackage;
    }
    
    /**
     * 使用ECB解密
     * 
     * @param data 数据
     * @param keyBuffer 密钥
     * @return 结果
     */
    public static byte[] decryptEcb(byte[] data, byte[] keyBuffer)
    {
        byte[] value = null;
        // Unlike encryptEcb, null data is also rejected here.
        if (data == null || keyBuffer == null || keyBuffer.length == 0)
            return value;

        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, ecbTransform);
            Cipher cipher = Cipher.getInstance(ecbTransform);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            value = cipher.doFinal(data);
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        catch (NoSuchPaddingException e)
        {
        }
        catch (InvalidKeyException e)
        {
        }
        catch (IllegalBlockSizeException e)
        {
        }
        catch (BadPaddingException e)
        {
        }
        catch (Exception e)
        {
        }
        return value;
    }

    /**
     * 用于解密xml的特殊字符串
     * 
     * @param str 加密数据
     */
    public static String decryptString(String str)
    {
        if (str == null){return  null;}
        // The stored value must be a byte array in the encryptWithTimestamp layout; any other type
        // makes the cast throw.
        byte[] bs = (byte[]) CacheStore.load(str);

        if (bs == null){return  null;}
        int len = bs.length;

        //前8个字节为key，即：8个字节
        byte[] keyBuffer = new byte[8];
        // The package must hold at least eight bytes; a shorter array makes System.arraycopy
        // throw, and that is not caught here.
        System.arraycopy(bs, 0, keyBuffer, 0, 8);

        // 剩下为数据
        byte[] data = new byte[len - 8];
        // For example, a 24-byte package splits into an 8-byte key and 16 bytes of ciphertext.
        System.arraycopy(bs, 8, data, 0, len - 8);

        byte[] value = decryptEcb(data, keyBuffer);
        String sValue = null;
        if (value != null)
        {
            try
            {
                sValue = new String(value, "UTF-8");
            }
            catch (UnsupportedEncodingException ignored)
            {
            }
        }

        return sValue;
    }

    /**
     * 解密流
     * 
     * @param in
     */
    public static String decryptStream(InputStream in)
    {
        String sValue = null;

        if (in != null)
        {
            byte[] bs = CacheStore.readStream(in, true);
            try
            {
                // The stream is closed here after reading, and a failing close is ignored.
                in.close();
            }
            catch (Exception ignored)
            {
            }

            if (bs != null)
            {
                int len = bs.length;

                //前8个字节为key，即：8个字节
                byte[] keyBuffer = new byte[8];
                // The layout is the same as in decryptString, with the same eight-byte minimum.
                System.arraycopy(bs, 0, keyBuffer, 0, 8);

                // 剩下为数据
                byte[] data = new byte[len - 8];
                System.arraycopy(bs, 8, data, 0, len - 8);

                byte[] value = decryptEcb(data, keyBuffer);
                if (value != null)
                {
                    try
                    {
                        sValue = new String(value, "UTF-8");
                    }
                    catch (UnsupportedEncodingException ignored)
                    {
                    }
                }
            }
        }

        return sValue;
    }


    /**
     * 从输入的时间值产生密钥:取时间值MD5十六进制字符串的前8个字节
     * @param timestamp 时间戳
     * @return 8位字节
     */
    public static byte[] deriveKeyFromTime(long timestamp){
    	byte[] bs=null;
    	// The hash is the 32-character hex MD5 of the decimal timestamp text, so the key bytes are
    	// the UTF-8 codes of its first eight hex characters.
    	String hashString = Md5Util.md5String(String.valueOf(timestamp));
    	if (hashString!=null) {
			byte[] byteSource = null;
			try {byteSource=hashString.getBytes("UTF-8");}catch(UnsupportedEncodingException ignore){}
			if (byteSource!=null) {
				//截取hash的8个字节
				bs = new byte[8];
				// This copies the smaller of the length and eight; a 32-character hash always
				// gives all eight bytes.
				System.arraycopy(byteSource, 0, bs, 0, byteSource.length<=8?byteSource.length:8);
			}
		}
    	return bs;
    }
    /**
     * 用于加密xml的特殊字符串
     * 使用ECB加密后转为16进制字符串
     * 
     * @param key 密钥
     * @param data 被加密数据
     * @return 16进制密文
     */
    public static String encryptEcbHex(String key, String data)
    {
        String sEcryptedData = null;
        // A null or empty key or data returns null.
        if (android.text.TextUtils.isEmpty(key)) return sEcryptedData;
        if (android.text.TextUtils.isEmpty(data)) return sEcryptedData;

        // This uses the platform default charset, and its length must suit the ECB key rules in
        // encryptEcb.
        byte[] keyBuffer = key.getBytes();
        if (keyBuffer == null)
            return sEcryptedData; //endif keyBuffer

        try
        {
            //加密 -> 16进制/字符串
            byte[] hR = encryptEcb(data.getBytes("UTF-8"), keyBuffer);

            if (hR != null)
            {
                // Two uppercase hex characters per ciphertext byte, so 16 bytes give 32
                // characters.
                sEcryptedData = toHex(hR);
            }
        }
        catch (UnsupportedEncodingException ignored)
        {
        }

        return sEcryptedData;
    }
    
    /**
     * byte[] -> hex
     * 
     * @param buf byte[]
     * @return hex string
     */
    public static String toHex(byte[] buf)
    {
        StringBuffer strbuf = new StringBuffer();

        for (int i = 0; i < buf.length; i++)
        {
            // Masking turns the signed byte into 0..255: -1 becomes 255, giving "ff", and 10 gives
            // "a", which is padded to "0a" and then uppercased to "0A".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            strbuf.append(hex.toUpperCase());
        } //endof for
        return strbuf.toString();
    }
    
    /**
     * 转换HEX String为实际数据值
     * 
     * @param hex 16进制字符串
     */
    public static byte[] fromHex(String hex)
    {
        byte[] buf = null;

        // An empty string returns null, and a null string throws NullPointerException.
        if (hex.length() < 1)
            return buf;

        // Each pair of characters makes one byte, and an odd trailing character is dropped: "0A1"
        // gives one byte.
        byte[] newbuf = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length() / 2; i++)
        {
            // High digit times 16 plus low digit: "7F" gives 7*16+15 = 127, and "FF" gives 255,
            // which casts to -1. Non-hex characters make parseInt throw.
            newbuf[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2
                    + 1), 16) * 16 + Integer.parseInt(hex.substring(i * 2 + 1,
                    i * 2 + 2), 16));
        } //endof for
        return newbuf;
    }

}
