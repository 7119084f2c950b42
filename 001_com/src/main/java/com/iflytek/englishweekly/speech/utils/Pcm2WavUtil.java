package com.iflytek.englishweekly.speech.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps raw PCM (16 kHz, mono, 16-bit little-endian, as the speech engines write it) in a WAV file.
 */
public class Pcm2WavUtil {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    public static void pcmToWav(String pcmPath, String wavPath) throws IOException {
        long dataLen = new File(pcmPath).length();
        InputStream in = new FileInputStream(pcmPath);
        DataOutputStream out;
        try {
            out = new DataOutputStream(new FileOutputStream(wavPath));
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
            out.writeBytes("RIFF");
            writeIntLE(out, (int) (36 + dataLen));
            out.writeBytes("WAVE");
            out.writeBytes("fmt ");
            writeIntLE(out, 16);
            writeShortLE(out, 1);
            writeShortLE(out, CHANNELS);
            writeIntLE(out, SAMPLE_RATE);
            writeIntLE(out, byteRate);
            writeShortLE(out, CHANNELS * BITS / 8);
            writeShortLE(out, BITS);
            out.writeBytes("data");
            writeIntLE(out, (int) dataLen);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static void writeIntLE(DataOutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShortLE(DataOutputStream out, int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
