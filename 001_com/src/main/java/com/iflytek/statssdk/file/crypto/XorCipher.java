/*
 * XORs src in place with the key repeated cyclically and returns that same array, or null if
 * either input is null.
 */
package com.iflytek.statssdk.file.crypto;

public final class XorCipher {
	public static final byte[] xorBytes(byte[] src, byte[] key) {
		if (src == null || key == null)
			return null;
		
		for (int i = 0; i < src.length; i++)
			src[i] = (byte) (src[i] ^ key[i % key.length]);
		
		return src;
	}
}
