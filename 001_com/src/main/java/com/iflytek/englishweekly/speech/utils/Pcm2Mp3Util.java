package com.iflytek.englishweekly.speech.utils;

import com.iflytek.elpmobile.jni.LameMp3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes raw PCM (16 kHz, mono, 16-bit) to MP3 with the app's native LAME encoder.
 */
public class Pcm2Mp3Util {

    private static final int SAMPLE_RATE = 16000;
    private static final int BITRATE_KBPS = 32;
    private static final int QUALITY = 5;

    /** Writes mp3Path from pcmPath; false when the file cannot be read or the encoder is missing. */
    public static boolean pcmToMp3(String pcmPath, String mp3Path) {
        long handle = 0;
        LameMp3 lame = null;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            lame = LameMp3.getLameMp3();
            handle = lame.createHandle(SAMPLE_RATE, SAMPLE_RATE, 1, BITRATE_KBPS, QUALITY, 1);
            in = new FileInputStream(pcmPath);
            out = new FileOutputStream(mp3Path);
            byte[] pcm = new byte[8192];
            byte[] mp3 = new byte[(int) (1.25 * pcm.length / 2) + 7200];
            int n;
            while ((n = in.read(pcm)) > 0) {
                int len = lame.encodeMp3(handle, pcm, n / 2, mp3, 0);
                if (len > 0) {
                    out.write(mp3, 0, len);
                }
            }
            int len = lame.flush(handle, mp3, 0);
            if (len > 0) {
                out.write(mp3, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (UnsatisfiedLinkError e) {
            return false;
        } catch (NoClassDefFoundError e) {
            return false;
        } finally {
            if (lame != null && handle != 0) {
                lame.destroyHandle(handle);
            }
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
