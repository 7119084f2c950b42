/*
 * Derives local names, paths and types for handouts from their download URLs, and checks whether
 * handouts already exist on disk. Every path is the handout directory, read once at class load,
 * plus a file name built by getFileName. Because of this, download, existence checks and deletion
 * all agree on where a URL's file lives. It also decodes PNG images embedded as base64 data
 * strings.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.elpmobile.framework.utils.CryptoUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

public class HandoutInfoHelper {

    //  文件名最大长度
    public static final int HANDOUT_FILE_NAME_MAX_LENGTH = 50;
    //  doc
    public static final int HANDOUT_TYPE_DOC = 0;
    //  pdf
    public static final int HANDOUT_TYPE_PDF = 1;
    //  ppt
    public static final int HANDOUT_TYPE_PPT = 2;
    //  excel
    public static final int HANDOUT_TYPE_EXCEL = 3;
    //  讲义保存目录
    private static final String HANDOUT_PATH = AppEngine.getInstance().getHandoutsDir();

    public static String getHandoutPath() {
        return HANDOUT_PATH;
    }

    /**
     * Joins the two strings with no separator, so the directory value must already end with one
     * for the result to name a file inside it.
     */
    public static String getStoragePath(String fileName) {
        return String.format("%s%s", HANDOUT_PATH, fileName);
    }

    /**
     * An empty URL gives an empty path.
     */
    public static String getStoragePathByUrl(String url) {
        return TextUtils.isEmpty(url) ? "" : getStoragePath(getFileName(url));
    }

    /**
     * Builds the MD5 hex of the full URL, an underscore, then the file name, so two URLs ending in
     * the same name get different files. A base name longer than 50 characters is cut to 50 and
     * the URL's suffix is appended: a 60-character base ending in .pdf becomes its first 50
     * characters plus .pdf. When the URL has no suffix, the long name is kept whole. Shorter names
     * are used exactly as the URL gives them.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = getFileNameWithoutSuffix(url);
        if (name.length() > HANDOUT_FILE_NAME_MAX_LENGTH) {
            String suffix = getFileSuffix(url);
            if (!TextUtils.isEmpty(suffix)) {
                name = name.substring(0, HANDOUT_FILE_NAME_MAX_LENGTH) + suffix;
            }
        } else {
            name = CommonUtils.getFileNameFromUrl(url);
        }
        return String.format("%s_%s", CryptoUtils.toHexString(CryptoUtils.md5(url)), name);
    }

    public static String getFileNameWithoutSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = CommonUtils.getFileNameFromUrl(url);
        // Because index must be above 0, a name whose only dot is its first character, such as
        // .pdf, is returned unchanged; a name without any dot is returned whole.
        int index = TextUtils.isEmpty(name) ? -1 : name.lastIndexOf('.');
        if (index > 0) {
            name = name.substring(0, index);
        }
        return name;
    }

    /**
     * An empty or null list counts as not all present.
     */
    public static boolean isAllHandoutExist(List<Attachment> attachments) {
        if (ListUtils.isEmpty(attachments)) {
            return false;
        }
        for (Attachment attachment : attachments) {
            if (attachment == null || !isHandoutExist(attachment.getUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param attachments 讲义链接列表
     * @return 是否有讲义可打开
     */
    public static boolean isHandoutExistInList(List<Attachment> attachments) {
        if (!ListUtils.isEmpty(attachments)) {
            for (Attachment attachment : attachments) {
                if (attachment != null && isHandoutExist(attachment.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param url 讲义链接
     * @return url对应的讲义文件是否已存在于本地
     */
    public static boolean isHandoutExist(String url) {
        return !TextUtils.isEmpty(url) && FileUtils.isFileExist(getStoragePathByUrl(url));
    }

    /**
     * @param attachments 讲义链接列表
     * @param url         讲义链接
     * @return url是否存在于attachments中
     */
    public static boolean isExistInList(List<Attachment> attachments, String url) {
        if (ListUtils.isEmpty(attachments) || TextUtils.isEmpty(url)) {
            return false;
        }
        for (int i = 0; i < attachments.size(); i++) {
            Attachment attachment = attachments.get(i);
            if (attachment != null && url.equals(attachment.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches for the last dot in the whole URL, not only in its file name. A URL ending in a.pdf
     * gives pdf; a URL with no dot gives an empty string.
     */
    public static String getFileType(String url) {
        String type = "";
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf('.');
            if (index > 0) {
                type = url.substring(index + 1);
            }
        }
        return type;
    }

    /**
     * Same search as getFileType, but the dot is kept, giving .pdf.
     */
    public static String getFileSuffix(String url) {
        String type = "";
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf('.');
            if (index > 0) {
                type = url.substring(index);
            }
        }
        return type;
    }

    /**
     * Extensions are matched case-sensitively, and any other or missing type gives -1, so PDF in
     * capitals also gives -1.
     */
    public static int getHandoutType(String url) {
        int type = -1;
        String handoutType = HandoutInfoHelper.getFileType(url);
        if (!TextUtils.isEmpty(handoutType)) {
            if ("pdf".equals(handoutType)) {
                type = HandoutInfoHelper.HANDOUT_TYPE_PDF;
            } else if ("doc".equals(handoutType) || "docx".equals(handoutType)) {
                type = HandoutInfoHelper.HANDOUT_TYPE_DOC;
            } else if ("ppt".equals(handoutType) || "pptx".equals(handoutType)) {
                type = HandoutInfoHelper.HANDOUT_TYPE_PPT;
            } else if ("xlsx".equals(handoutType) || "xls".equals(handoutType)) {
                type = HandoutInfoHelper.HANDOUT_TYPE_EXCEL;
            }
        }
        return type;
    }

    private static final String base64_head = "data:image/png;base64,";

    /**
     * True when the header appears anywhere in the text.
     */
    public static boolean isBase64Img(String txt) {
        return !TextUtils.isEmpty(txt) && txt.contains(base64_head);
    }

    /**
     * Drops as many leading characters as the header has, so the header is expected at the very
     * start. Flag 0 is Base64.DEFAULT, and the result is null when the decoded bytes are not an
     * image BitmapFactory can read.
     */
    public static Bitmap getBase64Img(String txt) {
        Bitmap value = null;
        if (txt == null || txt.length() == 0)
            return value;
        txt = txt.substring(base64_head.length());
        if (null == txt || txt.length() == 0)
            return value;
        byte[] ret = Base64.decode(txt.getBytes(), 0);
        value = BitmapFactory.decodeByteArray(ret, 0, ret.length);
        return value;
    }
}
