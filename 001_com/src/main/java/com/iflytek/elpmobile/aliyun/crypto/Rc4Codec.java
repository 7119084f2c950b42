/*
 * Decrypts a hex-encoded RC4 ciphertext with a string key. decrypt parses the hex into bytes, then
 * crypt builds a new key schedule through createKeyBox and XORs each byte with the keystream. The
 * resulting bytes become a String in the default charset. Any exception along the way makes
 * decrypt return null.
 */
package com.iflytek.elpmobile.aliyun.crypto;

public class Rc4Codec {
    public static String decrypt(String hexData, String key) {
        String result = null;
        try {
            if ((hexData != null) && (key != null)) {
                // An empty key makes createKeyBox return null, and the resulting
                // NullPointerException in crypt is caught below. Non-hex text makes Byte.decode
                // throw, which is caught the same way.
                result = new String(Rc4Codec.crypt(Rc4Codec.hexToBytes(hexData), key));
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    // RC4 密钥调度，密钥为空时返回 null
    private static byte[] createKeyBox(String key) {
        byte[] box = null;
        byte[] keyBytes = key.getBytes();
        byte[] state = new byte[256];
        int i;
        for (i = 0; i < 256; ++i) {
            state[i] = (byte) i;
        }

        if ((keyBytes != null) && (keyBytes.length != 0)) {
            int size = 256;
            i = 0;
            int j = 0;
            while (i < size) {
                // Because + binds tighter than &, the whole sum is reduced mod 256, keeping j in
                // 0..255.
                j = j + ((keyBytes[i % keyBytes.length]) & 255) + ((state[i]) & 255) & 255;
                byte tmp = state[i];
                state[i] = state[j];
                state[j] = tmp;
                ++i;
            }

            box = state;
        } else {
            box = null;
        }

        return box;
    }

    private static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character; for example, "abc" yields one byte from
        // "ab".
        byte[] out = new byte[hex.length() / 2];
        byte[] hexBytes = hex.getBytes();
        int i;
        for (i = 0; i < (hex.length()) / 2; ++i) {
            out[i] = Rc4Codec.hexPairToByte(hexBytes[i * 2], hexBytes[(i * 2) + 1]);
        }

        return out;
    }

    private static byte hexPairToByte(byte high, byte low) {
        // Each character is decoded on its own as a hex digit, and the high digit is shifted left
        // 4 and XORed with the low one; for example, '4' and '1' give 0x40 ^ 0x01 = 0x41.
        return ((byte) (((char) Byte.decode("0x" + new String(new byte[]{high})).byteValue() << 4) ^ ((char) Byte
                .decode("0x" + new String(new byte[]{low})).byteValue())));
    }

    // RC4 密钥流与数据异或
    private static byte[] crypt(byte[] data, String key) {
        int k = 0;
        // The box is rebuilt on every call, so keystream state never carries over between calls,
        // and the same routine both encrypts and decrypts.
        byte[] box = Rc4Codec.createKeyBox(key);
        int length = data.length;
        byte[] out = new byte[length];
        int j = 0;
        int i = 0;
        while (k < data.length) {
            i = (i + 1) & 255;
            j = j + ((box[i]) & 255) & 255;
            byte tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
            // The keystream byte is box[(box[i] + box[j]) mod 256], taken after the swap.
            out[k] = ((byte) (box[(((box[i]) & 255) + ((box[j]) & 255)) & 255] ^ (data[k])));
            ++k;
        }

        return out;
    }
}
