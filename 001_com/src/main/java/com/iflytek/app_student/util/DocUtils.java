/*
 * Helpers for document attachments: they map a document's numeric type to an icon, show a custom
 * toast when a download fails, format byte counts as B, K or M text, and find where a document is
 * cached on external storage. buildDocModel and getLocalFilePath both look for a cached file and,
 * as a side effect, set the model's size and status from it, so status becomes 3 when the file
 * exists and 0 otherwise. encodeUrl and pickFileName work on plain strings and touch no shared
 * state.
 */
package com.iflytek.app_student.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.punchHomework.vo.HomeworkDetailResponse;
import com.iflytek.app_student.widget.model.DocModel;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.File;

public class DocUtils {

    /**
     * 获取文档类型对应的图标
     *
     * @param docModel
     * @return
     */
    public static int getDocIcon(DocModel docModel) {
        int type;
        // Types 1 to 5 each select an icon; any other value, including 0, gets the unknown icon.
        switch (docModel.type) {
            case 1:
                type = R.mipmap.ic_doc_doc;
                break;
            case 2:
                type = R.mipmap.ic_doc_ppt;
                break;
            case 3:
                type = R.mipmap.ic_doc_excel;
                break;
            case 4:
                type = R.mipmap.ic_doc_txt;
                break;
            case 5:
                type = R.mipmap.ic_doc_pdf;
                break;
            default:
                type = R.mipmap.ic_doc_unknown;
        }
        return type;
    }

    /**
     * 文档下载错误
     *
     * @param docModel
     */
    public static void showDownloadError(final Context context, DownloadInfo info, DocModel docModel) {
        // A null context shows nothing. The info and docModel arguments are read without null
        // checks, so callers must pass both.
        if (context != null) {
            // The toast and its view are built from the application context, so they do not hold
            // on to the caller's context.
            Context applicationContext = context.getApplicationContext();
            Toast toast = new Toast(applicationContext);
            // The view is inflated with no parent because the toast owns it once setView is
            // called.
            View view = LayoutInflater.from(applicationContext).inflate(R.layout.layout_toast_doc, null);
            ((TextView) view.findViewById(R.id.tv_error_cause)).setText(StringUtils.isEmpty(info.msg) ? "文件下载失败，请稍后重试~" : "文件下载失败，" + info.msg);
            ((TextView) view.findViewById(R.id.tv_doc_name)).setText(docModel.name);
            ((ImageView) view.findViewById(R.id.iv_doc_type)).setImageResource(getDocIcon(docModel));
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 格式化文件大小
     *
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        // Three ranges are checked in turn: below 1024 bytes, below 1024 squared, and below 1024
        // cubed. For example, 500 gives "500B".
        String fileSize = "";
        if (size < 1024) {
            fileSize = size + "B";
        } else if (size < 1024 * 1024) {
            long temp = size / 1024;
            // The remainder becomes a fraction of one K rounded to one place. For example, 1536
            // bytes is 1 K plus 512/1024 = 0.5, giving "1.5K", and 2048 bytes gives "2K". A
            // fraction that rounds up to 1.0 is carried into the whole K, so 2047 bytes gives "2K".
            float temp1 = CommonUtils.getNumber(((size % 1024) * 1.0f / 1024), 1);
            if (temp1 == 0 || temp1 == 1) {
                fileSize = (temp + (long) temp1) + "K";
            } else {
                // substring(2) drops the leading "0." of the rounded fraction, so a fraction of
                // 0.5 becomes the digit "5" after the point.
                fileSize = temp + "." + String.valueOf(temp1).substring(2) + "K";
            }
        } else if (size < 1024 * 1024 * 1024) {
            // Megabytes follow the same rounding and carrying as the K case. For example, 1572864
            // bytes is 1 M plus 524288/1048576 = 0.5, giving "1.5M".
            long temp = size / (1024 * 1024);
            float temp1 = CommonUtils.getNumber(((size % (1024 * 1024)) * 1.0f / (1024 * 1024)), 1);
            if (temp1 == 0 || temp1 == 1) {
                fileSize = (temp + (long) temp1) + "M";
            } else {
                fileSize = temp + "." + String.valueOf(temp1).substring(2) + "M";
            }
        } else {
            // Sizes of 1073741824 bytes or more are not given a number.
            fileSize = "大于1G";
        }
        return fileSize;
    }

    /**
     * 创建文档模型
     *
     * @param context
     * @param resourceItem
     * @return
     */
    public static DocModel buildDocModel(Context context, HomeworkDetailResponse.HomeworkDetail.ResourceItem resourceItem) {
        // The network fields are copied as they are; only size and status change afterwards,
        // depending on the cache.
        DocModel doc = new DocModel();
        doc.url = resourceItem.resourcePath;
        doc.name = resourceItem.resourceName;
        doc.type = resourceItem.resType;
        doc.size = resourceItem.resSize;
        doc.suffix = resourceItem.fileType;
        File cacheDir = FileUtil.getExternalFilesDir(context.getApplicationContext(), "documents");
        // The cache name is the MD5 of the URL plus the suffix, so the same URL always maps to the
        // same file in the "documents" folder.
        String cachedFileName = MD5.getMD5Code(doc.url) + "." + doc.suffix;
        String cachedFilePath = cacheDir.getAbsolutePath() + File.separator + cachedFileName;
        if (FileUtil.isFileExist(cachedFilePath)) {
            // When the file exists, its size on disk replaces the size reported by the server.
            doc.size = FileUtil.getFileSize(cachedFilePath);
            doc.status = 3;
        } else {
            doc.status = 0;
        }
        return doc;
    }

    /**
     * 获取文件名称
     *
     * @param fileName
     * @param url
     * @return
     */
    public static String pickFileName(String fileName, String url) {
        if (TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(url)) {
                fileName = "";
            } else {
                int index = url.lastIndexOf("/");
                if (index != -1) {
                    fileName = url.substring(index + 1);
                } else {
                    fileName = "";
                }
            }
        }
        return fileName;
    }

    /**
     * 获取本地文档文件路径
     *
     * @param context
     * @param doc
     * @return
     */
    public static String getLocalFilePath(Context context, DocModel doc, String childPath) {
        // Stays null when context or doc is null.
        String localPath = null;
        if (context != null && doc != null) {
            // A stored localFileUrl is returned as it is, without checking the file or updating
            // size and status.
            if (!TextUtils.isEmpty(doc.localFileUrl)) {
                localPath = doc.localFileUrl;
            } else {
                // Each document gets its own folder, documents/childPath/resourceId, under the
                // app's external files directory.
                File cacheDir = FileUtil.getExternalFilesDir(context.getApplicationContext(), "documents" + File.separator + childPath + File.separator + doc.resourceId);
                if (!cacheDir.exists()) {
                    // The folder is created in advance so that a later download can write straight
                    // into it.
                    cacheDir.mkdirs();
                }
                String cachedFileName = cacheDir.getAbsolutePath() + File.separator + doc.getName();
                if (FileUtil.isFileExist(cachedFileName)) {
                    doc.size = FileUtil.getFileSize(cachedFileName);
                    doc.status = 3;
                } else {
                    doc.status = 0;
                }
                // The path is stored on the model, so later calls take the early branch above.
                doc.localFileUrl = cachedFileName;
                localPath = doc.localFileUrl;
            }
        }
        return localPath;
    }


    /**
     * utf-8url编码
     */
    public static String encodeUrl(String url) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Every char from 0 to 255 is kept as it is, including reserved ASCII and Latin-1
            // characters; only chars above 255 are percent-encoded.
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    // A char above 255 becomes its UTF-8 bytes. For example, U+4E2D becomes E4 B8
                    // AD, giving "%E4%B8%AD".
                    b = String.valueOf(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps, for example, -28 to 228, which is
                    // printed as "E4".
                    if (k < 0) {
                        k += 256;
                    }
                    // UTF-8 bytes of chars above 255 are all at least 0x80, so each escape always
                    // has two hex digits.
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        // Spaces are the only kept characters that are encoded, and this happens after the loop.
        return sb.toString().replace(" ", "%20");
    }
}
