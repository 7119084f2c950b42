/*
 * Applies the RC4 stream cipher to strings and byte arrays, converting results to and from
 * lowercase hex text. processRc4 builds a fresh 256-byte key box on every call and XORs the input
 * with the keystream, so one routine both encrypts and decrypts. decrypt expects the hex form that
 * encrypt and encryptToHex produce, and string-to-byte conversions use the platform default
 * charset.
 */
package com.iflytek.elpmobile.framework.utils;

/**
 * 通用RC4加密.
 *
 */
public class Rc4Cipher {

	public static String encryptToHex(byte[] array, String cypherKey) {
		if (array != null && cypherKey != null) {
			// bytesToString widens each byte into a char, and toHexString masks it with 0xFF into
			// two hex digits; for example, byte -1 becomes "ff".
			return toHexString(bytesToString(processRc4(array, cypherKey)));
		} else {
			return null;
		}
	}

	public static String decrypt(String array, String cypherKey) {
		String newString = null;
		try {
			if (array != null && cypherKey != null) {
				byte[] decrByte = processRc4(hexToBytes(array), cypherKey);
				newString = new String(decrByte);
			}
		} catch (Exception e) {
		}
		return newString;
	}

	public static byte[] encryptToBytes(String array, String cypherKey) {
		if (array != null && cypherKey != null) {
			return processRc4(array.getBytes(), cypherKey);
		} else {
			return null;
		}
	}

	public static String encrypt(String array, String cypherKey) {
		if (array != null && cypherKey != null) {
			return toHexString(bytesToString(encryptToBytes(array, cypherKey)));
		} else {
			return null;
		}
	}

	private static String bytesToString(byte[] arr) {
		StringBuffer newBuffer = new StringBuffer(arr.length);
		for (int i = 0; i < arr.length; i++) {
			newBuffer.append((char) arr[i]);
		}
		return newBuffer.toString();
	}

	private static byte[] initKeyBox(String key) {
		byte[] keyBytes = key.getBytes();

		byte[] keyBox = new byte[256];

		for (int i = 0; i < keyBox.length; i++) {
			keyBox[i] = (byte) i;
		}

		int j = 0;

		if (keyBytes == null || keyBytes.length == 0) {
			return null;
		}
		int tmp;
		for (int i = 0; i < 256; i++) {
			// Key scheduling: j adds the key byte, cycled by i modulo the key length, and the box
			// value modulo 256, and each step swaps two box entries.
			j = (j + (keyBytes[(i % keyBytes.length)] & 0xFF) + (keyBox[i] & 0xFF)) & 0xFF;

			tmp = keyBox[i];

			keyBox[i] = keyBox[j];

			keyBox[j] = (byte) tmp;
		}
		return keyBox;
	}

	private static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			String s4 = Integer.toHexString(ch & 0xFF);
			if (s4.length() == 1) {
				s4 = '0' + s4;
			}
			str = str + s4;
		}
		return str;
	}

	private static byte[] hexToBytes(String hs) {
		// Two characters make one byte, so with an odd length the last character is ignored.
		int hsl = hs.length();
		byte[] bs = new byte[hsl / 2];
		byte[] hsb = hs.getBytes();
		for (int i = 0; i < hsl / 2; i++) {
			bs[i] = hexPairToByte(hsb[i * 2], hsb[i * 2 + 1]);
		}
		return bs;
	}

	private static byte hexPairToByte(byte b1, byte b2) {
		char ch1 = (char) Byte.decode("0x" + new String(new byte[] { b1 })).byteValue();

		char ch2 = (char) Byte.decode("0x" + new String(new byte[] { b2 })).byteValue();

		// Each character is decoded as a single hex digit, so the pair 'a','f' gives 10 << 4 ^ 15
		// = 175, the byte 0xAF.
		return (byte) (ch1 << 4 ^ ch2);
	}

	private static byte[] processRc4(byte[] array, String cypherKey) {
		byte[] box = initKeyBox(cypherKey);

		int i = 0;
		int j = 0;
		byte[] cipher = new byte[array.length];
		for (int s = 0; s < array.length; s++) {
			i = (i + 1) & 0xFF;
			j = (j + (box[i] & 0xFF)) & 0xFF;
			byte tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
			int t = ((box[i] & 0xFF) + (box[j] & 0xFF)) & 0xFF;
			int k = box[t] & 0xFF;
			cipher[s] = (byte) ((array[s]) ^ k);
		}
		return cipher;
	}

}
