package com.iflytek.elpmobile.framework.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * 文件读写、复制、删除
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.isFile();
    }

    /** 文件存在且不为空 */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isFileValid(String path) {
        return path != null && isFileValid(new File(path));
    }

    public static boolean isValidFile(File file) {
        return isFileValid(file);
    }

    /** 建好父目录并创建空文件（已存在时保留原文件） */
    public static File createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.e(TAG, "createFile failed: " + file, e);
        }
        return file;
    }

    public static File createFile(String path) {
        return createFile(new File(path));
    }

    /** 删除文件，或连同内容删除目录 */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(createFile(destPath));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "copyFile failed: " + srcPath, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** 整个文件的内容；读不到时为 null */
    public static byte[] readBytes(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "readBytes failed: " + path, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readFileBytes(String path) {
        return readBytes(path);
    }

    /** 按给定编码逐行读出文件（行间以换行连接）；文件不存在或读失败时为 null */
    public static StringBuffer readFile(String path, String charsetName) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            return sb;
        } catch (IOException e) {
            Logger.e(TAG, "readFile failed: " + path, e);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    public static boolean writeBytes(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(createFile(path));
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "writeBytes failed: " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** 以 UTF-8 覆盖写入文本 */
    public static boolean writeFile(String path, String content) {
        if (content == null) {
            return false;
        }
        try {
            return writeBytes(path, content.getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
    }
}
