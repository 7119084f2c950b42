package com.iflytek.common.util.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 本地文件读写
 */
public final class CacheStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CacheStore() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** 写入文本，append 为 true 时追加 */
    public static synchronized boolean writeToFile(String data, String path, boolean append) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /** 读取文件全部字节，读不到时返回 null */
    public static Object load(String path) {
        if (!exists(path)) {
            return null;
        }
        try {
            return readStream(new FileInputStream(path), true);
        } catch (IOException e) {
            return null;
        }
    }

    /** 读取流的全部字节，close 为 true 时读完关闭流；出错返回 null */
    public static byte[] readStream(InputStream in, boolean close) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (close) {
                IOUtils.closeQuietly(in);
            }
        }
    }

    /** 读取文本文件，读不到时返回 null */
    public static String readFile(String path) {
        Object data = load(path);
        return data == null ? null : new String((byte[]) data, UTF8);
    }

    /** 读取文本文件并去掉首尾空白，读不到时返回 null */
    public static String readFileContent(String path) {
        String content = readFile(path);
        return content == null ? null : content.trim();
    }

    /** 读取文件系统中的文本 */
    public static String readLocalContent(String path) {
        return readFile(path);
    }

    /** 读取文本：绝对路径从文件系统读，否则从应用的 assets 读 */
    public static String readContent(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("/") || context == null) {
            return readFile(path);
        }
        try {
            byte[] data = readStream(context.getAssets().open(path), true);
            return data == null ? null : new String(data, UTF8);
        } catch (IOException e) {
            return null;
        }
    }
}
