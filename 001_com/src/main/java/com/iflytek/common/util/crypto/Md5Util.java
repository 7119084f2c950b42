/*
 * Computes MD5 digests as 32-character lowercase hex strings, either over a file's content read in
 * 4096-byte chunks or over a string's UTF-8 bytes. Both methods use hexDigits with the same
 * nibble-to-character loop, and both return null instead of throwing when hashing fails. md5File
 * also returns null for an empty file.
 */
package com.iflytek.common.util.crypto;

import com.iflytek.common.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5计算
 * 
 */
public final class Md5Util
{
    /**
     * Indexed by a 4-bit value from 0 to 15, which gives lowercase hex output.
     */
    private static char[] hexDigits =
    { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static final int bufferSize = 4096;

    // Constructor --------------------------------------------------
    /**
     * Default constructor: no need
     */
    private Md5Util()
    {
    }

    // public  --------------------------------------------------
    /**
     * 计算文件的摘要
     */
    public static final String md5File(File fileName)
    {
        String result = null;
        RandomAccessFile in = null;
        try
        {
            byte[] buffer = new byte[bufferSize];
            MessageDigest messagedigest = MessageDigest.getInstance("MD5"); 
    
            in = new RandomAccessFile(fileName, "r");
            // An empty file returns null here, and the finally block still closes the file.
            if (in.length() <= 0)
                return result;
    
            in.seek(0);
            int readed = 0;
            // read returns -1 at end of file, which ends the loop.
            while ((readed = in.read(buffer)) > 0)
            {
                messagedigest.update(buffer, 0, readed);
            }
            // The file is closed again in finally, and that second close is ignored.
            in.close();
    
            byte[] tmp = messagedigest.digest();
            char[] str = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                // >>> binds tighter than &, and the mask removes the sign-extended bits: byte 0xAB
                // gives 'a' from the high nibble and 'b' from the low one.
                str[k++] = hexDigits[tmp[i] >>> 4 & 0xf];
                str[k++] = hexDigits[tmp[i] & 0xf];
            }
            result = new String(str);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            // Failures are logged only when logging is enabled, and result stays null.
            if (Logger.isEnabled())
            {
                Logger.debug("MD5Helper", "md5EncodeFile "
                                + "NoSuchAlgorithmException", nsae);
            }
        }
        catch (FileNotFoundException nfe)
        {
            if (Logger.isEnabled())
            {
                Logger.debug("MD5Helper", "md5EncodeFile "
                                + "FileNotFoundException", nfe);
            }
        }
        catch (Exception e)
        {
            if (Logger.isEnabled())
            {
                Logger.debug("MD5Helper", "md5EncodeFile "
                                + "IOException", e);
            }
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ignored)
                {
                }
            }
        } //endof try-catch-finanly block
        return result;
    }


    /**
     * 计算字符串的Md5,没有做更多的异常处理
     * 
     * @param s 字符串
     */
    public static final String md5String(String s)
    {
        String result = null;
        try
        {
            // A null s throws inside the try and returns null; deriveKeyFromTime checks for that
            // null.
            byte[] strTemp = s.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] tmp = mdTemp.digest();
            char[] str = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                str[k++] = hexDigits[tmp[i] >>> 4 & 0xf];
                str[k++] = hexDigits[tmp[i] & 0xf];
            }
            result = new String(str);
        }
        catch (Exception ignored)
        { 
            // ignore
        }

        return result;
    }

}
