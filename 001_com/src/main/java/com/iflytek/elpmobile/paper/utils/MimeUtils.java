package com.iflytek.elpmobile.paper.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 文件后缀与MIME类型工具
 */
public class MimeUtils {

    /**
     * 获取文件后缀
     *
     * @param filePath
     * @return
     */
    public static String getFileExtension(String filePath) {
        // Null, empty and trailing-dot paths, and names without a dot, all return null; "a.tar.gz"
        // gives "gz".
        if (TextUtils.isEmpty(filePath)) return null;
        if (filePath.endsWith(".")) return null;

        int extenPosi = filePath.lastIndexOf(".");
        if (extenPosi == -1) return null;

        return filePath.substring(extenPosi + 1);
    }

    /**
     * 获取文件MIME类型
     *
     * @param filePath
     * @return
     */
    public static String getMimeType(String filePath) {
        String mime = "file/*";
        String extension = getFileExtension(filePath);
        if (extension != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mime = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mime)) mime = "file/*";
        }
        return mime;
    }

}
