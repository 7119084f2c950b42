package com.iflytek.icola.lib_utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.UUID;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 应用外部私有目录下的子目录（不存在则创建）；无外部存储时退回内部 files 目录
     */
    public static File getExternalFilesDir(Context context, String dirName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 临时图片目录
     */
    public static String getDirPicTemp(Context context) {
        return getExternalFilesDir(context, "pic_temp").getAbsolutePath();
    }

    public static String getRandomJpgName() {
        return UUID.randomUUID().toString() + ".jpg";
    }

    public static String getRandomPngName() {
        return UUID.randomUUID().toString() + ".png";
    }

    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static String getFileNameByPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * 文件扩展名（不含点），没有时返回空串
     */
    public static String getExtension(String path) {
        String name = getFileNameByPath(path);
        if (name == null) {
            return "";
        }
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 创建文件（含父目录），已存在时返回 true
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除文件或目录（递归）
     */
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

    public static boolean copy(File source, File destination) {
        if (source == null || !source.isFile() || destination == null) {
            return false;
        }
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            MyLogUtil.e("FileUtil", "copy failed", e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 写文本到文件；overwrite 为 true 时覆盖，否则追加
     */
    public static boolean saveStrToFile(String content, String filePath, boolean overwrite) {
        if (content == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!createFile(file)) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, !overwrite), "UTF-8");
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            MyLogUtil.e("FileUtil", "saveStrToFile failed", e);
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
