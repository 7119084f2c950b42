package com.iflytek.zxuesdk.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the answer sheet engine: reading images, making folders, and the engine's timing
 * log.
 */
public class FileManager {

    /** Timing log of the engine, in the external storage's zxuesdk folder. */
    private static final String LOG_FILE = "zxuesdk" + File.separator + "asp_time_log.txt";

    /** The whole file at path, or null when it cannot be read. */
    public static byte[] getBuffer(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Makes the folder for path: the path itself when it names a folder (ends with a separator or
     * has no extension), else its parent.
     */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        String name = file.getName();
        File dir = path.endsWith(File.separator) || !name.contains(".") ? file : file.getParentFile();
        return dir == null || dir.exists() || dir.mkdirs();
    }

    /** Appends text as a line to the engine's timing log. */
    public static void WriteString2File(String text) {
        File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter w = null;
        try {
            w = new FileWriter(file, true);
            w.write(text + "\n");
        } catch (IOException ignored) {
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
