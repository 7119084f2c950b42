/*
 * Packs data for sending. The data is gzip-compressed and then AES-encrypted under a new random
 * key. That key is RSA-encrypted with a key decoded from a constant string, and both parts are
 * written into one byte array of tagged, length-prefixed fields. Any failure gives null.
 */
package com.iflytek.collector.light.proxy;

import android.os.Build;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class PayloadEncoder {
	/**
	 * Big-endian order: 258 (0x0102) becomes 00 00 01 02.
	 */
	private static byte[] intToBytes(final int value) {
		final byte[] bytes = new byte[4];
		bytes[0] = (byte) ((value >> 24) & 0xff);
		bytes[1] = (byte) ((value >> 16) & 0xff);
		bytes[2] = (byte) ((value >> 8) & 0xff);
		bytes[3] = (byte) ((value) & 0xff);

		return bytes;
	}

	public static byte[] encodePayload(byte[] data) {
		byte[] bytes;
		try {
	        // A null key spec from generateAesKey throws here, is caught below, and the method
	        // returns null.
	        final byte[] aesKey = AesCrypto.generateAesKey().getEncoded();
			// Null input gives null encodedData and so a null result.
			byte[] encodedData = data != null ? AesCrypto.encrypt(PayloadEncoder.gzipCompress(data), aesKey) : null;
			byte[] encryptedKey = RsaCrypto.encrypt(aesKey, RsaCrypto.decode("MIGfMA0GCSkWOJn7ZQYNALTXF7DIESVCpCUXaCVx5Y5EK1YbrCas9sKs2hDhrgpbusJKdCfZ9hdh\nd6fpWMvX/pS4PaZo8vPHEIkaMdukwTMkC8FiSAD0GvGVDG2A/XEMG5mtQUG6M6pPFFNtWVvTQQPM\nzTSHVPG620pDYeTQ9eFWsTCtqr6zEgcNHeB0a7ZH5UAWU0ev5ZA/t81zyeCAHFPA"));

			if (encryptedKey == null || encodedData == null) {
				bytes = null;

			} else {
				final int encryptedKeyLength = encryptedKey.length;
				final int encodedDataLength = encodedData.length;

				// Layout is tag 0x01, a 4-byte key length, the encrypted key, tag 0x03, a 4-byte
				// data length, then the encrypted data. For example, a 128-byte key and 32-byte
				// data give 1+4+128+1+4+32 = 170 bytes.
				bytes = new byte[1 + 4 + encryptedKeyLength + 1 + 4 + encodedDataLength];

				byte[] temp;
				int sum = 0;
				bytes[sum++] = 0x01;
				temp = intToBytes(encryptedKeyLength);
				System.arraycopy(temp, 0, bytes, sum, temp.length);
				sum += temp.length;
				System.arraycopy(encryptedKey, 0, bytes, sum, encryptedKeyLength);
				sum += encryptedKeyLength;

				bytes[sum++] = 0x03;
				temp = intToBytes(encodedDataLength);
				System.arraycopy(temp, 0, bytes, sum, temp.length);
				sum += temp.length;
				System.arraycopy(encodedData, 0, bytes, sum, encodedDataLength);

			}

		} catch (Exception e) {
			ErrorLog.error("Collector", "encrypt error");
			bytes = null;
		}

		return bytes;
	}

    private static byte[] gzipCompress(byte[] src) {
        // Returns null for null input or when compression fails.
        byte[] dest = null;
        if (src != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = null;
            try {
                gzip = new GZIPOutputStream(baos);
                gzip.write(src);
                // finish writes the gzip trailer so toByteArray holds a complete stream.
                gzip.finish();
                // On API levels below 19 the stream is also flushed before the buffer is read.
                if (Build.VERSION.SDK_INT < 19) {
                    gzip.flush();
                }
                dest = baos.toByteArray();
            } catch ( IOException e ) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (gzip != null) {
                        gzip.close();
                    }
                    baos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return dest;
    }
}
