package com.iflytek.elpmobile.jni.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * File helpers of the jni module.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads the whole text file at {@code path} in the given charset ("UTF-8" when null or empty).
     *
     * @return the file's text; throws when the file is missing or unreadable
     */
    public static StringBuilder readText(String path, String charset) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no such file: " + path);
        }
        String cs = (charset == null || charset.length() == 0) ? "UTF-8" : charset;
        StringBuilder sb = new StringBuilder((int) Math.min(file.length(), 1 << 20));
        Reader reader = new InputStreamReader(new FileInputStream(file), cs);
        try {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb;
    }
}
