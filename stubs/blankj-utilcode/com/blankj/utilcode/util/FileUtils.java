// Stand-in for the AndroidUtilCode library (the served com.blankj:utilcode needs AndroidX, which this
// support-library build does not carry).
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** File helpers. */
public final class FileUtils {

    /** Whether the file at path exists. */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates file anew, deleting an old one and making its folder; true on success. */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file; true when it is gone. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || (file.isFile() && file.delete());
    }

    /** Deletes a file or a folder with its contents; true when it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Name of the file at path (after the last separator). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int i = path.lastIndexOf(File.separatorChar);
        return i < 0 ? path : path.substring(i + 1);
    }

    /** Renames the file at path to newName in the same folder. */
    public static boolean rename(String path, String newName) {
        if (path == null || newName == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        File target = new File(file.getParent(), newName);
        return target.equals(file) || (!target.exists() && file.renameTo(target));
    }

    /** Files directly in dir, or null when dir is not a folder. */
    public static List<File> listFilesInDir(String dir) {
        if (dir == null) {
            return null;
        }
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return null;
        }
        List<File> files = new ArrayList<File>();
        for (File child : children) {
            files.add(child);
        }
        return files;
    }
}
