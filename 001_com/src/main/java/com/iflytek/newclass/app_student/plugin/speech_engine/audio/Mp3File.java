/*
 * Converts a PCM recording into MP3 with the LAME encoder, writing the result to a second file and
 * reporting the outcome to a Handler as message 2006 (success) or 2007 (failure). Set the handler,
 * the source path (setPcmPath) and the output path (setPcmTmpFile) before calling openPcmFile.
 * openPcmFile opens both files, skips the 44-byte WAV header and calls encodeMp3, which streams
 * the data through the encoder synchronously.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.audio;
import dialogannimation.down.com.lib_speech_engine.audio.StringUtils;

import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.utils.CloseableUtils;
import com.iflytek.elpmobile.utils.PackageUtils;
import com.velrono.garage.android.lame.SimpleLame;

import java.io.RandomAccessFile;

public class Mp3File {
    private RandomAccessFile mOutStreamFile = null;
    private RandomAccessFile mStreamFile = null;

    private String mPath = "";

    public Handler mHandler;

    public static final int WAVE_FORMAT_SIZE = 44;

    private long mCurrentPosition = 0;

    private String mTmpPath = "";

    static {
        PackageUtils.checkSum("");
    }

    public void setHandle(Handler messageHandler) {
        mHandler = messageHandler;
    }

    public String getPcmPath() {
        return mPath;
    }

    public void setPcmPath(String pcmPath) {
        mPath = pcmPath;
    }

    public String getPcmTmpFile() {
        return mTmpPath;
    }

    public void setPcmTmpFile(String filePath) {
        mTmpPath = filePath;
    }

    public void openPcmFile() {
        // The encoder is initialised before the path check, so this runs even when the path is
        // empty.
        SimpleLame.init(16000, 1, 16000, 32);

        if (StringUtils.isEmpty(mPath)) {
            mHandler.sendEmptyMessage(2007);
        } else {
            try {
                mStreamFile = new RandomAccessFile(getPcmTmpFile(), "rw");
                // Truncates the output so bytes from a longer earlier run don't trail the new MP3.
                mStreamFile.setLength(0);

                mOutStreamFile = new RandomAccessFile(getPcmPath(), "rw");

                long fileLen = mOutStreamFile.length();
                // Skip the WAV header before encoding the PCM data
                if (fileLen > WAVE_FORMAT_SIZE) {
                    // A file of 44 bytes or fewer holds only a header, so nothing is encoded and
                    // no message is sent.
                    mCurrentPosition = WAVE_FORMAT_SIZE;

                    encodeMp3(mCurrentPosition);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2007);
                ThrowableExtension.printStackTrace(e);
            } finally {
                // These closes run only after encodeMp3 has returned, because encoding happens
                // inside the try.
                CloseableUtils.closeQuietly(mStreamFile);
                CloseableUtils.closeQuietly(mOutStreamFile);
            }
        }
    }

    private void encodeMp3(long startPosition) {
        try {
            int readCount = 0;
            mOutStreamFile.seek(startPosition);
            byte[] cacheBuffer = new byte[1024 * 4];
            byte[] tmpBuffer = new byte[cacheBuffer.length];
            do {
                // read returns -1 at end of file, which ends the loop. For example, a 10,000-byte
                // payload is read as 4096, 4096 and 1808 bytes; passing readCount means only valid
                // bytes are encoded.
                readCount = mOutStreamFile.read(cacheBuffer, 0, cacheBuffer.length);
                if (readCount > 0) {
                    int encodedCount = SimpleLame.encodeByte(cacheBuffer, cacheBuffer, readCount, tmpBuffer);
                    if (encodedCount > 0) {
                        mStreamFile.write(tmpBuffer, 0, encodedCount);
                    }
                }
            } while (readCount > 0);

            SimpleLame.close();

            mHandler.sendEmptyMessage(2006);

        } catch (Exception e) {
            // The exception is swallowed here; the caller's finally block still closes both files.
            mHandler.sendEmptyMessage(2007);
        }
    }
}
