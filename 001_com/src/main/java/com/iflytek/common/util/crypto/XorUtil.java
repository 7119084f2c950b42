package com.iflytek.common.util.crypto;

/**
 * XOR加解密
 * 
 *
 */
public class XorUtil
{
    // const
    public static final int blockSize = 8;
    
    /**
     * 将数据与key按位异或(原地修改data)
     * 
     * @param data 当前block数据
     * @param buffer key
     * @return 结果,任一参数为null时返回null
     */
    public static final byte[] xorBytes(byte[] data, byte[] buffer)
    {
        byte[] bDecoded = null;
        if (data == null || buffer == null)
            return bDecoded;

        // xor to decrypt
        int len = data.length > buffer.length ? buffer.length : data.length;
        for (int i = 0; i < len; i++)
        {
            data[i] = (byte) (data[i] ^ buffer[i]);
        }

        bDecoded = data;
        return bDecoded;
    }
}
