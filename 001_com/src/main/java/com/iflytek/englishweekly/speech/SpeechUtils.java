/*
 * Builds file paths for recorded and synthesized audio from two directories set through
 * initSpeechPath. It also computes a volume level from raw audio bytes and copies files for the
 * speech package. The path getters only join strings, so initSpeechPath must run first; otherwise
 * the paths begin with null.
 */
package com.iflytek.englishweekly.speech;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.cloud.util.AudioLevel;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音相关的辅助类
 * 负责管理录音路径和计算音量
 *
 */
public class SpeechUtils {

    private static String recordAudioPath;
    private static String synAudioPath;

    /**
     * 设置语音引擎文件存放路径
     *
     * @param recordPath 录音存放路径
     * @param synPath    合成语音存放路径
     */
    public static void initSpeechPath(String recordPath, String synPath) {
        recordAudioPath = recordPath;
        synAudioPath = synPath;
    }

    /**
     * Example: recordPath /a and uuid x give /a/x.wav. The uuid is not checked.
     */
    public static String getRecordPath(String uuid) {
        return recordAudioPath + File.separator + uuid + ".wav";
    }

    public static String getSynthesizedPcmPath(String uuid) {
        return synAudioPath + File.separator + uuid + ".pcm";
    }

    public static String getSynthesizedWavPath(String uuid) {
        return synAudioPath + File.separator + uuid + ".wav";
    }

    /**
     * A null buffer throws, because its length is read; the level value itself comes from
     * AudioLevel.
     */
    public static int calcVolumeLevel(byte[] buffer) {
        return AudioLevel.computeLevel(buffer, buffer.length);
    }

    /**
     * Returns true only when every byte is read and written without an IOException. A missing,
     * non-file or unreadable source returns false before the destination is touched.
     */
    static boolean copyFile(String sourceFilePath, String destFilePath) {
        File source = new File(sourceFilePath);
        File dest = new File(destFilePath);

        // if source file is not readable, exit
        if (!source.exists() || !source.isFile() || !source.canRead()) {
            return false;
        }

        // create the parent directories of the dest file if missing
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            dest.getParentFile().mkdirs();
        }

        // delete existing file.
        if (dest.exists()) {
            // An existing destination is removed before writing, so no old content is left once
            // the copy gets this far.
            dest.delete();
        }

        FileInputStream src = null;
        FileOutputStream out = null;
        boolean saved = false;
        int n = -1;
        try {
            src = new FileInputStream(source);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[4096];
            while ((n = src.read(buf)) != -1) {
                // Writes only the n bytes read in each pass, so the last, shorter chunk is not
                // padded.
                out.write(buf, 0, n);
            }
            out.flush();
            saved = true;
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Both streams are closed even after a failure; errors while closing are only logged
            // and do not change the result.
            closeCloseable(out);
            closeCloseable(src);
        }
        return saved;
    }

    private static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("ReadFileUtils Error",
                        "Method:readFile, Action:closeReader\t" + e.getMessage());
            }
        }
    }

}
