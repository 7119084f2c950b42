package com.youzan.mobile.growinganalytics;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 备份文件的读写：一个备份是外部存储中 dirName 目录下的一个文本文件
 */
class BackupStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    BackupStore(String dirName) {
        dir = new File(Environment.getExternalStorageDirectory(), dirName);
    }

    /** 写入（覆盖）备份，成功返回 true */
    boolean write(String name, String content) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            out.write(content.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** 备份内容，不存在或读不出时返回 null */
    String read(String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return new String(bos.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** 删除备份；原本不存在也返回 true */
    boolean delete(String name) {
        File file = new File(dir, name);
        return !file.exists() || file.delete();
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
